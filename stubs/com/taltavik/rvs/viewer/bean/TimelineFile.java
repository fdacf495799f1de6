/* Stand-in for the viewer SDK's TimelineFile bean (the SDK ships it with its native libraries): the stand-in keeps no timeline, so the app only receives empty arrays of it. */
package com.taltavik.rvs.viewer.bean;

public class TimelineFile {
}
