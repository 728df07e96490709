/*
 * Plain mutable holder of public tuning values with defaults, such as strength 0.5 and angle 45;
 * enabled and invertText start true.
 */
package com.torviria.uidesign.dynamicinvert;

public class InvertConfig {
 public float strength = 0.5f;
 public int angle = 45;
 public int alphaLimit = 75;
 public int hueLimit = 180;
 public long fadeDuration = 100;
 public long frameInterval = 20;
 public long idleDelay = 500;
 public float rotationRange = 120;
 public boolean enabled = true;
 public long scrollDelay = 100;
 public boolean invertText = true;
}
