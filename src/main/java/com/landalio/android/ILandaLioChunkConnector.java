/*
 * Single callback that receives each chunk as a map of string keys to string values.
 */
package com.landalio.android;

import java.util.Map;

/**
 * Implemented by the caller: receives the data of an activity in chunks.
 */
public interface ILandaLioChunkConnector {
	void sendData(Map<String, String> data);
}
