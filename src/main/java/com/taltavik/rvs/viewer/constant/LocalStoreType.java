/*
 * Holds the same six codes and the same decoding as DeleteStoreType, but as a separate type. Query
 * selectors use only the low byte (0x01, 0x02, 0xFF). Delete selectors set 0xFF00 on top of them,
 * e.g. 0xFF02 = 0xFF00 | 0x02.
 */
package com.taltavik.rvs.viewer.constant;

/**
 * 客户端下载文件类型
 */
public enum LocalStoreType {
    EN_CBMD_CLOUDSPACE_QUERY(0x01), /* 本地云存空间查询 */
    EN_CBMD_OTHERSAPCE_QUERY(0x02), /* 本地云存外的其他存储空间查询 */
    EN_CBMD_ALLSAPCE_QUERY(0xFF), /* 本地云存+其他存储空间查询 */
    EN_CBMD_CLOUDSPACE_DEL(0xFF01), /* 本地云存空间删除 */
    EN_CBMD_OTHERSAPCE_DEL(0xFF02), /* 本地云存外的其他存储空间删除 */
    EN_CBMD_ALLSAPCE_DEL(0xFFFF); /* 本地云存+其他存储空间查询删除 */

    private int value;

    private LocalStoreType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public static LocalStoreType valueOfInt(int value) {
        switch (value) {

            case 0x01:
                return EN_CBMD_CLOUDSPACE_QUERY;

            case 0x02:
                return EN_CBMD_OTHERSAPCE_QUERY;

            case 0xFF:
                return EN_CBMD_ALLSAPCE_QUERY;

            case 0xFF01:
                return EN_CBMD_CLOUDSPACE_DEL;

            case 0xFF02:
                return EN_CBMD_OTHERSAPCE_DEL;

            case 0xFFFF:
                return EN_CBMD_ALLSAPCE_DEL;

            // An unmatched code, e.g. 0x100, decodes to EN_CBMD_ALLSAPCE_DEL, so decoding then
            // calling intValue gives 0xFFFF, not the input.
            default:
                return EN_CBMD_ALLSAPCE_DEL;

        }
    }
}
