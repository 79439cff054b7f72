/*
 * Product entry with a code, city, name and integer status, whose identity in sets and maps is its
 * code alone.
 */
package com.zentalix.zb.http.vo;

public class FindproductlistResp extends Resp {
    private String code;
    private String city;
    private String name;
    private int status;

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Two entries are equal when their codes match; String.valueOf lets two null codes compare
     * equal instead of throwing.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FindproductlistResp && String.valueOf(code).equals(String.valueOf(((FindproductlistResp) o).code));
    }

    /**
     * Hashes the same text that equals compares, so a HashSet keeps only one entry per code.
     */
    @Override
    public int hashCode() {
        return String.valueOf(code).hashCode();
    }
}
