/*
 * Mutable row model: a unit type code plus a checked flag, which the view holder changes in place.
 */
package com.ralrobex.spaceplus.setting.cpu.bean;

/**
 * CPU温度单位实体类
 */
public class CpuUnit{

    public int unitType;
    public boolean selected;

    public CpuUnit(int unitType,boolean isSelected){
        this.unitType = unitType;
        selected = isSelected;
    }
}
