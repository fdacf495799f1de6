/*
 * Identifies tasks by integer ids 0 to 13, and ids 10 to 13 stand for the run time of channels one
 * to four. The ids are contiguous and follow the declaration order, so ordinal() equals intValue()
 * for every constant. TASKID_NODEFINE, id 0, also serves as the fallback.
 */
package com.taltavik.rvs.viewer.constant;

public enum RvsTaskId {
	
    TASKID_NODEFINE(0),	   /* task id默认为0 */
    TASKID_SHARE(1),		   /*分享给好友 */
    TASKID_BUY(2),		   /* 购买*/
    TASKID_NEWUSER(3),        /* 首次注册 */
    TASKID_SIGN(4),           /* 每天签到*/
    TASKID_SUGGEST(5), 	  /*提供意见建议 */
    TASKID_SEVEN_DAYS(6),     /*连续登陆7天*/
    TASKID_THIRTY_DAYS(7),    /* 连续登陆30 天*/
    TASKID_RETURN_POINT(8),   /*应用回馈反馈*/
    TASKID_PAY_FOR_AD_FREE(9),/*购买无广告*/
     
    TASKID_CHANNEL_ONE(10),   /*通道一运行时间*/
    TASKID_CHANNEL_TWO(11),   /*通道二运行时间*/
    TASKID_CHANNEL_THREE(12),   /*通道三运行时间*/
    TASKID_CHANNEL_FOUR(13),   /*通道四运行时间*/

    /**
     * The lone semicolon ends the constant list after the trailing comma.
     */
    ;

    private int value;
    
	RvsTaskId(int value) {
    	this.value = value;
    }

    public int intValue() {
    return value;
    }

    public static RvsTaskId valueOfInt(int value) {
    switch (value) {
    	
        case 0: return TASKID_NODEFINE;
        case 1: return TASKID_SHARE;
        case 2: return TASKID_BUY;
        case 3: return TASKID_NEWUSER;
        case 4: return TASKID_SIGN;
        case 5: return TASKID_SUGGEST;
        case 6: return TASKID_SEVEN_DAYS;
        case 7: return TASKID_THIRTY_DAYS;
        case 8: return TASKID_RETURN_POINT;
        case 9: return TASKID_PAY_FOR_AD_FREE;	
        case 10: return TASKID_CHANNEL_ONE;
        case 11: return TASKID_CHANNEL_TWO;
        case 12: return TASKID_CHANNEL_THREE;
        case 13: return TASKID_CHANNEL_FOUR;

		default:
	    break;
	    }
    // Any id outside 0 to 13, e.g. 14 or -1, decodes to TASKID_NODEFINE, the same constant as id
    // 0.
    return TASKID_NODEFINE;
    }
}
