/* Stand-in for the viewer SDK's TimelineFile bean (the SDK ships it with its native libraries): the stand-in cameras keep no recordings, so the app only receives empty arrays of it. */
package com.taltavik.rvs.viewer.bean;

public class TimelineFile {
}
