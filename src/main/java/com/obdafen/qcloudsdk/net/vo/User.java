/*
 * Plain bean with chained setters, so a User can be built in one expression. Because it is
 * Serializable, it can be stored with SPUtils.putObject or passed in an Intent extra. No field is
 * checked here; empty or null values pass straight through.
 */
package com.obdafen.qcloudsdk.net.vo;

import java.io.Serializable;

/**
 * The resident handed to the SDK by the app: name, telephone (the account) and the current project.
 */
public class User implements Serializable {

    private String name;
    private String telephone;
    private String projectCode;
    private String projectName;

    public String getName() {
        return name;
    }

    public User setName(String name) {
        this.name = name;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public User setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public User setProjectCode(String projectCode) {
        this.projectCode = projectCode;
        return this;
    }

    public String getProjectName() {
        return projectName;
    }

    public User setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }
}
