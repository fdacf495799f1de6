/* Stand-in for the viewer SDK's cloud plan record (filled by its native libraries); the app only passes these along. */
package com.taltavik.rvs.internal;

public class ChargeInfo {
}
