/*
 * One entry of the cloud upgrade list: version name and id, the type of database to update, and
 * the remote file path. toString puts each field on its own line.
 */
package com.ralrobex.spaceplus.base.db.clouddatabase.bean;

public class UpdateDbBean$DataBean {

    /**
     * 数据库版本名称
     */
    public String versionName;

    /**
     * 数据库版本Id
     */
    public String versionId;

    /**
     * 需要更新的数据库版本类型
     */
    public int versionType;

    /**
     * 远程文件的路径
     */
    public String url;


    @Override
    public String toString() {
        return "\nDataBean{" +
                "\nversionName = " + versionName + "," +
                "\nversionId = " + versionId + "," +
                "\nversionType = " + versionType + "," +
                "\nurl = " + url + "," +
                "\n}";
    }
}
