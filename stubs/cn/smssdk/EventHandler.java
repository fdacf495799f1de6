/* Stand-in for the Mob SMS SDK's EventHandler: receives the result of each SMS request. */
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
