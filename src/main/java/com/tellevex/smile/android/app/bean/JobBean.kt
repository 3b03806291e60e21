/*
 * Holds one person's employment details as mutable text properties, with dates and salaries
 * unparsed; only jobCategory may be null.
 */
package com.tellevex.smile.android.app.bean

/**
 * Generated equals, hashCode and copy use all eleven properties, so editing one after storing the
 * object in a hash set changes its hash.
 */
data class JobBean(
    /**
     * 工作单位
     */
    var workUnit: String,
    /**
     * 工资发放日期
     */
    var salaryDay: String,
    /**
     * 工作城市
     */
    var workCity: String,
    /**
     * 工作电话
     */
    var workPhone: String,
    /**
     * 工作省份
     */
    var workProvince: String,
    /**
     * 六月平均薪资
     */
    var sixAveSalary: String,
    /**
     * 岗位
     */
    var job: String,
    /**
     * 岗位类别
     */
    var jobCategory: String?,
    /**
     * 工作地址
     */
    var workAddress: String,
    /**
     * 入职日期
     */
    var hiredate: String,

    /**
     * 工资发放日期
     */
    var wagesDay: String
)
