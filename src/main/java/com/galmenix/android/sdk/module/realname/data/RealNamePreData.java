/*
 * Holds one person's details for prefilling the real-name form; each setter assigns one field and
 * returns the same instance, so calls can be chained.
 */
package com.galmenix.android.sdk.module.realname.data;

public class RealNamePreData {
    public long uuid;
    public String name;
    public String sex;
    public long birthday;
    /**
     * Stays false unless the six-argument constructor or setAccount sets it; the form's relation
     * suffix reads the cached user's flag, not this one.
     */
    public boolean isAccount = false;
    public String relation;
    public int cleanVersion;
    public String phoneNum;
    /**
     * A plain string set only through setAge; nothing here derives it from birthday.
     */
    public String age;
    public String pid;

    public RealNamePreData() {
        // A long field is already 0 by default, so this line changes nothing at runtime.
        birthday = 0;
    }

    /**
     * Leaves uuid, cleanVersion, age and pid at their Java defaults, 0 or null.
     */
    public RealNamePreData(String n, String s, long b, String r, String num, boolean account) {
        name = n;
        sex = s;
        birthday = b;
        relation = r;
        phoneNum= num;
        isAccount = account;
    }


    public RealNamePreData setName(String name) {
        this.name = name;
        return this;
    }

    public RealNamePreData setUUid(long uuid) {
        this.uuid = uuid;
        return this;
    }

    public RealNamePreData setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public RealNamePreData setBirthday(long birthday) {
        this.birthday = birthday;
        return this;
    }

    public RealNamePreData setAccount(boolean account) {
        this.isAccount = account;
        return this;
    }

    public RealNamePreData setRelation(String relation) {
        this.relation = relation;
        return this;
    }

    public RealNamePreData setCleanVersion(int cleanVersion) {
        this.cleanVersion = cleanVersion;
        return this;
    }

    public RealNamePreData setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    public RealNamePreData setAge(String age) {
        this.age = age;
        return this;
    }

    public RealNamePreData setPid(String pid) {
        this.pid = pid;
        return this;
    }


}
