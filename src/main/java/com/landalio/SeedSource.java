/*
 * Produces one int seed by running a SplitMix64-style mixer over a shared static 64-bit state, and
 * computes it lazily on the first request. nextSeed uses double-checked locking on lock with the
 * volatile seeded flag, so the ten mixState steps run at most once and every later call returns
 * the same cached value.
 */
package com.landalio;

/**
 * Provides a seed generated with the SplitMix64 algorithm.
 */
public class SeedSource {

		public static long cachedSeed = 1L;
		public static Object lock = new Object();
		public static volatile boolean seeded = false;

		public static long state = 5437953313281324683L;

		public static int getPhaseValue() {
			return 87;
		}

		public static int divisor = 2;

		public static int offset = 1, phase = 10;

		static {
			int v = getPhaseValue();
			if (v * (offset + v) % divisor != 0) {
				phase = 62;
				offset = getPhaseValue();
			}
		}

		public static long mixState() {
            // Adds the SplitMix64 increment to the shared state before mixing, so each call mixes
            // a fresh state and returns a different value.
            long state = SeedSource.state + 0x9E3779B97F4A7C15L;
            SeedSource.state = state;
			if (phase * (offset + phase) % divisor != 0) {
				phase = 6;
				offset = getPhaseValue();
			}
            state = (state ^ (state >> 30)) * 0xBF58476D1CE4E5B9L;
            state = (state ^ (state >> 27)) * 0x94D049BB133111EBL;
            state = state ^ (state >> 31);
            return state;
        }

		public static int nextSeed() {
            if (!SeedSource.seeded) {
                synchronized (SeedSource.lock) {
                    if (!SeedSource.seeded) {
                        for (long i = 0; i < 10 ; i++) {
							SeedSource.cachedSeed = SeedSource.mixState();
                        }
						SeedSource.seeded = true;
                    }
                }
            }
            // The cast keeps only the low 32 bits of the cached 64-bit mix.
            return (int)SeedSource.cachedSeed;
        }

    }
