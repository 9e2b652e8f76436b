/*
 * Plain holder for one system message entry: a task name, its date and the bonus, all kept as
 * strings exactly as set; setters return this.
 */
package com.selreza.www.baoxuexiapp.model.mine;

public class SystemMessage {
    private String bonus;// 奖励
    private String date;
    private String taskname;

    public String getBonus() {
        return bonus;
    }

    public SystemMessage setBonus(String bonus) {
        this.bonus = bonus;
        return this;
    }

    public String getDate() {
        return date;
    }

    public SystemMessage setDate(String date) {
        this.date = date;
        return this;
    }

    public String getTaskname() {
        return taskname;
    }

    public SystemMessage setTaskname(String taskname) {
        this.taskname = taskname;
        return this;
    }
}
