/*
 * Static helpers that test and rewrite bits of an int of kill flags, where the low byte holds
 * per-process state and the high byte (mask 0xFF00) holds rule bits. isKillable combines them,
 * letting rule bits 0x400 and 0x100 override bit 0x04. The other methods set, clear or test single
 * bits and leave the rest of the value untouched.
 */
package com.ralrobex.spaceplus.boost.helper;

/**
 * 进程列表内部统计算法
 *
 */
public class ProcessFlags {

	public static boolean hasHighByteFlags(int killFlags) {
		// The mask also covers 0x1000 to 0x8000, so a hidden or white-list bit alone counts as
		// high-byte flags too.
		return (killFlags&0xFF00) != 0;
	}

	public static boolean isSystemFlagSet(int killFlags) {
		return (killFlags&0x10) != 0;	// keep process no matter the kill mode
	}

	/**
	 * @return whether the process should be killed
	 */
	public static boolean isKillable(int killFlags) {
		// Traces: 0x0104 is killable through 0x100; 0x0504 is kept because 0x400 is checked first;
		// 0x0204 falls through to bit 0x04 and is killable; any value with 0x10 set is not
		// killable.
		boolean killable = false;
		if(!ProcessFlags.isSystemFlagSet(killFlags)){//保留系统进程
			if(ProcessFlags.hasHighByteFlags(killFlags)){
				if(ProcessFlags.hasBit400(killFlags)){//保留
					killable = false;
				}else if(ProcessFlags.hasBit100(killFlags)){//杀死
					killable = true;
				}else{
					killable = (killFlags&4) != 0;
				}
			}else{
				killable = (killFlags&4) != 0;	//low 4:是否被用户选中
			}
		}
		return killable;
	}

	public static boolean hasLowByteFlags(int killFlags) {
		return (killFlags&0xff) != 0;
	}
	public static boolean hasBit100(int killFlags) {
		return (killFlags&0x100) != 0;
	}
	public static boolean hasBit200(int killFlags) {
		return (killFlags&0x200) != 0;
	}
	public static boolean hasBit800(int killFlags) {
		return (killFlags&0x800) != 0;
	}
	public static boolean hasBit400(int killFlags) {
		return (killFlags&0x400) != 0;
	}
	public static int withMode(int killFlags, boolean simpleMode) {
		if(simpleMode){
			// The two mode bits stay exclusive: simple mode sets 0x800 and clears 0x200, the other
			// mode does the reverse; e.g. 0x0204 in simple mode becomes 0x0804.
			killFlags = (killFlags&~0x200)|0x800;
		}else{
			killFlags = (killFlags&~0x800)|0x200;
		}
		return killFlags;
	}
	/**
	 * Clears the keep bit and sets the kill bit, so isKillable then returns true unless 0x10 is
	 * set; e.g. 0x0400 becomes 0x0100.
	 */
	public static int markAsFlag100(int killFlags) {
		if((killFlags&0x400) != 0){
			killFlags &= ~0x400;
		}
		killFlags |= 0x100;
		return killFlags;
	}
	
	
	
	public static int normalizeFlags(int killFlags) {
		// The reverse of markAsFlag100: sets keep and clears kill, so 0x0104 becomes 0x0404 and
		// then, since 0x04 is set, 0x0604.
		killFlags = (killFlags|0x400)&~0x100;
		if((killFlags&0x04) != 0){	//与用户选择的结果同步
			killFlags |= 0x200;
		}
		return killFlags;
	}

	/*
	 * Rule flags from ProtectRules (high byte): 0x100 kill, 0x400 keep, 0x1000 never shown,
	 * 0x2000 only a force-stop works, 0x4000 only root can kill it, 0x8000 on the user's white list.
	 */
	public static boolean hasRule(int killFlags) {
		return hasHighByteFlags(killFlags);
	}

	public static boolean isHidden(int killFlags) {
		return (killFlags&0x1000) != 0;
	}

	public static boolean canForceStop(int killFlags) {
		return (killFlags&0x2000) != 0;
	}

	public static boolean canKill(int killFlags) {
		return hasBit100(killFlags);
	}

	public static boolean canKillWithRoot(int killFlags) {
		return (killFlags&0x4000) != 0;
	}

	public static boolean isWhiteListed(int killFlags) {
		return (killFlags&0x8000) != 0;
	}

	public static boolean isProtected(int killFlags) {
		// Protected if any of 0x8000, 0x400 or 0x10 is set; isCleanable also excludes values with
		// 0x1000.
		return isWhiteListed(killFlags) || hasBit400(killFlags) || isSystemFlagSet(killFlags);
	}

	public static boolean isCleanable(int killFlags) {
		return !isProtected(killFlags) && !isHidden(killFlags);
	}
}
