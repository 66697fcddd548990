/*
 * The five tool kinds that a tool item can be created as.
 */
package me.garmetix.threebythreetool;

public enum ToolType {
    AXE, PICKAXE, SHOVEL, HOE, SHEARS
}
