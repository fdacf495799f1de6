/* Stand-in for the viewer SDK's internal command codec (shipped inside the SDK): reads the streamer location reply, a JSON object with latitude and longitude. */
package com.taltavik.rvs.viewer;

import org.json.JSONException;
import org.json.JSONObject;

final class InternalCommand {

    static final class StreamerLocationCommand {

        static final class StreamerLocation {
            double latitude;
            double longitude;
        }

        static final class Get {

            /** 解析失败时经纬度为 0 */
            static StreamerLocation getLocation(String info) {
                StreamerLocation location = new StreamerLocation();
                try {
                    JSONObject json = new JSONObject(info);
                    location.latitude = json.getDouble("latitude");
                    location.longitude = json.getDouble("longitude");
                } catch (JSONException | NullPointerException e) {
                    location.latitude = 0;
                    location.longitude = 0;
                }
                return location;
            }
        }
    }
}
