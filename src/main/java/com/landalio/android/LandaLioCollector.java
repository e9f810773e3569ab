/*
 * Immutable holder that bundles the SDK configuration with the two caller-supplied sinks. The
 * getters return exactly the references the constructor received.
 */
package com.landalio.android;

import com.landalio.mobilesdk.BehavioAndroidSDKImplConfig;

/**
 * What the caller hands to {@link LandaLioClient#startCollection}: the configuration, the
 * connector and the chunk connector (either connector may be null).
 */
public class LandaLioCollector {
	private final BehavioAndroidSDKImplConfig configuration;
	private final ILandaLioConnector connector;
	private final ILandaLioChunkConnector chunkConnector;

	/**
	 * Stores the three arguments as given; no null checks are made, so a null sink or
	 * configuration is passed through as is.
	 */
	public LandaLioCollector(BehavioAndroidSDKImplConfig configuration, ILandaLioConnector connector,
			ILandaLioChunkConnector chunkConnector) {
		this.configuration = configuration;
		this.connector = connector;
		this.chunkConnector = chunkConnector;
	}

	public BehavioAndroidSDKImplConfig getConfiguration() {
		return configuration;
	}

	public ILandaLioConnector getConnector() {
		return connector;
	}

	public ILandaLioChunkConnector getChunkConnector() {
		return chunkConnector;
	}
}
