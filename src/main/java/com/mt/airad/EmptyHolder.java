/*
 * Declares an empty class with no members.
 */
package com.mt.airad;

final class EmptyHolder {
}
