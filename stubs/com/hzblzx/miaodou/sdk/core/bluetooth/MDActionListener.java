/* Stand-in for the Miaodou door-key SDK's MDActionListener: the door-opening events. */
package com.hzblzx.miaodou.sdk.core.bluetooth;

import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

import java.util.List;

public interface MDActionListener {
    void scaningDevices();

    void findAvaliableKey(MDVirtualKey key);

    void onComplete(int action, MDVirtualKey key);

    void onError(int errorCode, int keyType);

    void onError(int errorCode, int keyType, MDVirtualKey key);

    void onDisconnect();

    void onOpendoorGetSurpirsed(List<BigSurprise> surprises);
}
