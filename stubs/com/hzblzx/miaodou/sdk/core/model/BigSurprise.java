/* Stand-in for the Miaodou door-key SDK's BigSurprise (a promotion shown after a door opens;
   the stand-in never has any). */
package com.hzblzx.miaodou.sdk.core.model;

public class BigSurprise {
}
