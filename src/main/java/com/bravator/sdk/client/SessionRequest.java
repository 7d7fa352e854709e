/*
 * Carries queued ad requests and builds outgoing packets. An instance holds the command, data and
 * ad count for RequestHandler, and the static methods create CommandPackets and the RDRCV ack.
 */
package com.bravator.sdk.client;

import com.bravator.sdk.action.CommandPacket;
import com.bravator.sdk.action.CommandType;
import com.bravator.sdk.action.RdrcvPacket;

public final class SessionRequest {
	private String data;
	private int count;
	private CommandType command;
	
	public SessionRequest(){
		
	}
	
	public SessionRequest(CommandType command, String data, int count){
		this.data = data;
		this.command = command;
		this.count = count;
	}
	
	public static CommandPacket create(CommandType cmd, String data){
		// Uses the platform default charset, which is UTF-8 on Android.
		byte[] payload = data.getBytes();
		CommandPacket packet = new CommandPacket();
		packet.setCommand(cmd);
		packet.setPayload(payload);
		return packet;
	}
	
	

	/**
	 * handleAckContent and handleAdProperties return this ack as their reply.
	 */
	public static RdrcvPacket createEndRequest(){
		RdrcvPacket ack = new RdrcvPacket();
		ack.markAck();
		
		return ack;
	}
	public final CommandType getCommand(){
		return command;
	}
	
	
	public final String getData(){
		return data;
	}
	public final int getCount(){
		return count;
	}
	
}
