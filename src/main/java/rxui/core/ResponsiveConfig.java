/*
 * Holds one responsive rule and tests a DeviceInfo2 against it. status, device, os and model are
 * bit masks and the size fields are inclusive bounds; 0 or less leaves that part unconstrained.
 * matches joins every check with AND and fails when no field is set.
 */
package rxui.core;

import android.text.TextUtils;

import responsive.DeviceInfo2;
import rxui.util.RxuiLog;

public class ResponsiveConfig {

	public final String TAG = "ResponsiveState";

	/**
	 * This and the next three fields are bit masks of accepted values; 0 or less turns that check
	 * off.
	 */
	public int status;

	public int device;

	public int os;

	public int model;

	/**
	 * This and the next three fields are inclusive size bounds; 0 leaves that side open.
	 */
	public int minHeight;

	public int maxHeight;

	public int minWidth;

	public int maxWidth;

	public ResponsiveConfig(int status, int device, int os, int model) {
		this.status = status;
		this.device = device;
		this.os = os;
		this.model = model;
	}

	/**
	 * Maps a type name to a single bit: phone 1, tablet 2, foldable 4, foldable_unfold 8; empty or
	 * unknown names fall back to 1.
	 */
	public static int parseDeviceType(String deviceType) {
		int type;
		if (TextUtils.isEmpty(deviceType)) {
			type = 1;
		} else {
			switch (deviceType) {
				case "phone":
					type = 1;
					break;
				case "tablet":
					type = 2;
					break;
				case "foldable":
					type = 4;
					break;
				case "foldable_unfold":
					type = 8;
					break;
				default:
					type = 1;
					break;
			}
		}
		return type;
	}

	public int getModel() {
		return model;
	}

	public boolean matchesDeviceType(String deviceType) {
		if (device > 0 && !TextUtils.isEmpty(deviceType)) {
			int deviceTypes = parseDeviceType(deviceType);
			// Passes when the type's bit is in the mask: with device 6, "foldable" gives 4 & 6 =
			// 4, a match, while "phone" gives 1 & 6 = 0, no match.
			int ret = (deviceTypes & device);
			if (RxuiLog.isDebugEnabled()) {
				RxuiLog.debug(TAG, "isDeviceTypeResponse now : " + deviceTypes + " , support : " + device + " , ret : " + ret);
			}
			return (ret == deviceTypes);
		} else {
			return true;
		}
	}

	public boolean matchesHeight(int height) {
		// A height of 0 or less skips the bounds; with min 300 and max 800, 800 passes and 900
		// fails.
		if ((minHeight > 0 || maxHeight > 0) && height > 0) {
			if (minHeight > 0 && height < minHeight) {
				return false;
			}

			if (maxHeight > 0 && height > maxHeight) {
				return false;
			}
		}
		return true;
	}

	public boolean matches(DeviceInfo2 deviceInfo) {

		// The os check always tests the fixed value 2, not a value read from deviceInfo.
		return hasAnyConstraint() && matchesStatus(deviceInfo.getResponsiveState())
				&& matchesDeviceType(deviceInfo.getDeviceType())
				&& matchesOs(2)
				&& matchesModel(deviceInfo.resolveResponsiveState())
				&& matchesHeight(deviceInfo.getHeight())
				&& matchesWidth(deviceInfo.getWidth());
	}

	public boolean hasAnyConstraint() {
		return status > 0
				|| device > 0
				|| os > 0
				|| model > 0
				|| minHeight > 0
				|| maxHeight > 0
				|| minWidth > 0
				|| maxWidth > 0;
	}

	public boolean matchesModel(int model) {
		if (this.model > 0) {
			// Every bit of the passed value must be in the mask, so 3 against mask 1 fails (3 & 1
			// = 1) and a passed 0 always passes.
			int ret = (model & this.model);
			if (RxuiLog.isDebugEnabled()) {
				RxuiLog.debug(TAG, "isResponsiveModel now : " + model + " , support : " + this.model + " , ret : " + ret);
			}
			return (ret == model);
		} else {
			return true;
		}
	}

	public boolean matchesOs(int os) {
		if (this.os > 0) {
			// Same all-bits rule as matchesModel, applied to the os mask.
			int ret = (os & this.os);
			if (RxuiLog.isDebugEnabled()) {
				RxuiLog.debug(TAG, "isResponsiveOs now : " + os + " , support : " + this.os + " , ret : " + ret);
			}
			return (ret == os);
		} else {
			return true;
		}
	}

	public boolean matchesStatus(int status) {
		if (this.status > 0) {
			// Same all-bits rule, applied to the status mask.
			int ret = (status & this.status);
			if (RxuiLog.isDebugEnabled()) {
				RxuiLog.debug(TAG, "isResponsiveStatus now : " + status + " , support : " + this.status + " , ret : " + ret);
			}
			return (ret == status);
		} else {
			return true;
		}
	}

	public boolean matchesWidth(int width) {
		// Mirrors matchesHeight: a non-positive width skips the inclusive bounds.
		if ((minWidth > 0 || maxWidth > 0) && width > 0) {
			if (minWidth > 0 && width < minWidth) {
				return false;
			}

			if (maxWidth > 0 && width > maxWidth) {
				return false;
			}
		}
		return true;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer("{");
		// Only positive fields are printed, each after a comma except status, so a config with
		// only device 2 prints "{, device = 2}".
		if (status > 0) {
			strBuf.append(" status = ").append(status);
		}
		if (device > 0) {
			strBuf.append(", device = ").append(device);
		}
		if (os > 0) {
			strBuf.append(", os = ").append(os);
		}
		if (model > 0) {
			strBuf.append(", model = ").append(model);
		}
		if (minHeight > 0) {
			strBuf.append(", minHeight = ").append(minHeight);
		}
		if (maxHeight > 0) {
			strBuf.append(", maxHeight = ").append(maxHeight);
		}
		if (minWidth > 0) {
			strBuf.append(", minWidth = ").append(minWidth);
		}
		if (maxWidth > 0) {
			strBuf.append(", maxWidth = ").append(maxWidth);
		}
		strBuf.append('}');

		String ret = strBuf.toString();
		strBuf.setLength(0);
		return ret;
	}

}
