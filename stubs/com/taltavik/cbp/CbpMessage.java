/*
 * Stand-in for the cbp bus message of the viewer SDK (the real one wraps a native message): a source
 * process id, a message id and tagged fields. The stand-in native layer fills the fields with the put* methods.
 */
package com.taltavik.cbp;

import java.util.HashMap;
import java.util.Map;

public class CbpMessage {

    private final int srcPid;
    private final int msgId;
    private final Map<Integer, Object> fields = new HashMap<Integer, Object>();

    public CbpMessage(int srcPid, int msgId) {
        this.srcPid = srcPid;
        this.msgId = msgId;
    }

    public int getSrcPid() {
        return srcPid;
    }

    public int getMsgID() {
        return msgId;
    }

    public CbpMessage putUI(int tag, int value) {
        fields.put(tag, value);
        return this;
    }

    public CbpMessage putXXLSIZE(int tag, long value) {
        fields.put(tag, value);
        return this;
    }

    /** 句柄与 XXLSIZE 同为 long，分开写只是为了和读取方对应 */
    public CbpMessage putHandle(int tag, long handle) {
        fields.put(tag, handle);
        return this;
    }

    public CbpMessage putStr(int tag, String value) {
        fields.put(tag, value);
        return this;
    }

    public int getUI(int tag, int def) {
        Object v = fields.get(tag);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public long getXXLSIZE(int tag, long def) {
        Object v = fields.get(tag);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public long getHandle(int tag) {
        return getXXLSIZE(tag, 0L);
    }

    public String getStr(int tag) {
        Object v = fields.get(tag);
        return v instanceof String ? (String) v : null;
    }

    @Override
    public String toString() {
        return "CbpMessage{src=" + srcPid + ", msg=" + msgId + ", fields=" + fields + "}";
    }
}
