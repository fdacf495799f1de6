/* Stand-in for the viewer SDK's CloudDeleteFile bean (the SDK ships it with its native libraries): cloud deletes report success without a list, so the app only receives empty arrays of it. */
package com.taltavik.rvs.viewer.bean;

public class CloudDeleteFile {
}
