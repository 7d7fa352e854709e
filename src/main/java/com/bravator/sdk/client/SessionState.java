/*
 * Steps of the AdSession protocol, from START through HELLO and CONNECTED to IDLE, where ad
 * requests run.
 */
package com.bravator.sdk.client;

public enum SessionState {
	START,HELLO,CONNECTED,RP_ACK,APPSETTING,FIRST_AD,NEXT_AD,OFFLINE_AD_COUNTING,IDLE;
}
