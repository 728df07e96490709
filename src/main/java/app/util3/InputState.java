/*
 * Process-wide holder of keyboard input flags: six sticky-key booleans that are read and set one
 * by one, cleared together by reset and tested together by hasAnyEnabled. It also holds a running
 * flag and a flag H that neither of those touches, and offers a check for whether a string is
 * single-byte in the default charset.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

public class InputState {
    private boolean enabledA = false;
    private boolean enabledB = false;
    private boolean enabledC = false;
    private boolean enabledD = false;
    private boolean enabledE = false;
    private boolean enabledF = false;
    /**
     * running is the only field read and written through synchronized methods; the other flags are
     * plain fields with no locking.
     */
    private volatile boolean running = false;
    private boolean enabledH = true;
	private static volatile InputState instance;
	
    /**
     * Double-checked locking on the volatile instance creates one shared object on the first call.
     */
    public static InputState getInstance(Context context) {
        if (instance == null) {
            synchronized (InputState.class) {
                if (instance == null) {
                    instance = new InputState();
                }
            }
        }
        return instance;
    }

	public void reset(){
		setEnabledB(false);
		setEnabledD(false);
		setEnabledA(false);
		setEnabledC(false);
		setEnabledE(false);
		setEnabledF(false);
	}

    /**
     * @return true if any input state is enabled, currently.
     */
    public boolean hasAnyEnabled() {
        return enabledA || enabledB || enabledD || enabledC || enabledE || enabledF;
    }

	/*
	 * The sticky keys of the shortcut keyboard: flags A to F stand for the custom keys -21 and -22,
	 * the Windows key, Ctrl, Alt and Shift, in that order.
	 */
	public boolean isCustomKey21Enabled() {
		return enabledA;
	}

	public boolean isCustomKey22Enabled() {
		return enabledB;
	}

	public boolean isWindowKeyEnabled() {
		return enabledC;
	}

	public boolean isCtrlEnabled() {
		return enabledD;
	}

	public boolean isAltEnabled() {
		return enabledE;
	}

	public boolean isShiftEnabled() {
		return enabledF;
	}

	public boolean isEnabledD() {
		return enabledD;
	}

	public boolean isEnabledE() {
		return enabledE;
	}

	public boolean isEnabledB() {
		return enabledB;
	}

	public boolean isEnglishLanguage(String t){
		// Null or empty text counts as not English.
		if (TextUtils.isEmpty(t)){
			return false;
		}
		boolean isEn = false;
		// Compares the encoded byte count with the char count. On Android the default charset is
		// UTF-8, so "abc" gives 3 bytes for 3 chars (true) and "é" gives 2 bytes for 1 char
		// (false); only all-ASCII text passes.
		if (t.getBytes().length == t.length()){
			isEn = true;
		}
		LogUtil2.logInfo("ImeInterceptView", "isEnglishLanguage:"+ isEn+", text: "+ t);
		return isEn;
	}

	public boolean isEnabledH() {
		return enabledH;
	}

	public boolean isEnabledF() {
		return enabledF;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public boolean isEnabledA() {
		return enabledA;
	}

	public boolean isEnabledC() {
		return enabledC;
	}

	public void setEnabledD(boolean enabledD) {
		this.enabledD = enabledD;
	}

	public void setEnabledE(boolean enabledE) {
		this.enabledE = enabledE;
	}

	public void setEnabledB(boolean enabledB) {
		this.enabledB = enabledB;
	}

	public void setEnabledH(boolean enabledH) {
		this.enabledH = enabledH;
	}

	public void setEnabledF(boolean  enabledF) {
		this.enabledF = enabledF;
	}

	public synchronized void setRunning(boolean running) {
		this.running = running;
	}

	public void setEnabledA(boolean enabledA) {
		this.enabledA = enabledA;
	}

	public void setEnabledC(boolean enabledC) {
		this.enabledC = enabledC;
	}
}
