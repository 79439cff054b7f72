/*
 * Describes one record of an illegalinfo reply: where and when it happened, the reason, the fine
 * and its status, the handling department and contacts, and several fee fields. The amounts have
 * different types: fine and latefine are ints, while poundage and netviom_poundage are strings, so
 * any sum that mixes them must parse the strings first. canProcess is also text, not a boolean.
 * Every field is read through a getter and none has a setter.
 */
package com.zentalix.zb.http.vo;

public class IllegalinfoResp extends Resp {
    private String record;
    private String time;
    private String location;
    private String reason;
    /**
     * fine, status, degree and latefine are primitives, so each reads 0 until it is set.
     */
    private int fine;
    private int status;
    private String department;
    private int degree;
    private String code;
    private String archive;
    private String telephone;
    private String excutelocation;
    private String excutedepartment;
    private String category;
    private String punishmentaccording;
    private String illegalentry;
    private String poundage;
    private String canProcess;
    private int latefine;
    private String netviom_poundage;

    public String getRecord() {
        return record;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getReason() {
        return reason;
    }

    public int getFine() {
        return fine;
    }

    public int getStatus() {
        return status;
    }

    public String getDepartment() {
        return department;
    }

    public int getDegree() {
        return degree;
    }

    public String getCode() {
        return code;
    }

    public String getArchive() {
        return archive;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getExcutelocation() {
        return excutelocation;
    }

    public String getExcutedepartment() {
        return excutedepartment;
    }

    public String getCategory() {
        return category;
    }

    public String getPunishmentaccording() {
        return punishmentaccording;
    }

    public String getIllegalentry() {
        return illegalentry;
    }

    public String getPoundage() {
        return poundage;
    }

    public String getCanProcess() {
        return canProcess;
    }

    public int getLatefine() {
        return latefine;
    }

    public String getNetviom_poundage() {
        return netviom_poundage;
    }
}
