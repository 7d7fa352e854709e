/*
 * Holds an account's username, email and entry list, exposing only the two strings.
 */
package com.bravator.sdk.model;

public final class Account {
    private String username;

    private String email;

    private EntryList entryList = new EntryList();

    public final String getUsername() { return this.username; }

    public final String getEmail() { return this.email; }
}
