/*
 * Both callbacks take a single string and return nothing, so no delivery result flows back.
 */
package com.landalio.android;

/**
 * Implemented by the caller: receives the whole payload of an activity and new journey ids.
 */
public interface ILandaLioConnector {
	void sendData(String data);

	void setNewJourneyId(String journeyId);
}
