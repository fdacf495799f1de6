/* Stand-in for the viewer SDK's render type (missing from the bundled viewer code): whether the picture keeps its aspect ratio inside the view or fills it. */
package com.taltavik.rvs.viewer.ui;

public enum VideoRenderType {
    KEEP_RATIO, FILL
}
