/*
 * Keeps the upgrade library's dialog, theme, toast and download options in static fields, so one
 * configuration is shared by every caller in the process. The nested Builder is a fluent front
 * end: each of its setters writes straight through a static setter here, on the inherited
 * UpgradeConfig, or on PathManager.INSTANCE, and returns the same Builder for chaining. There is
 * no build step, because every write takes effect at once and the static getters and is-methods
 * read the same fields back. The night mode default and Builder.setNightMode both depend on
 * RomVersionUtils.isVos2(), which keeps the value set at class load and values set through the
 * Builder consistent.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;

public class UpgradeModleBuilder extends UpgradeConfig {
   /**
    * Declared final without an initializer, so its single assignment of 0 happens in the static
    * initializer at the end of the class.
    */
   public static final int buriedPointDefault;
   /**
    * Stays at this initial name until setCustomDialogStyle replaces it, and that setter stores any
    * string, null included, without checking it.
    */
   private static String customDialogStyle = "vivo_upgrade_dialog_sytle";
   private static DialogListener dialogListener;
   /**
    * Defaults to 7, and setIgnoreDays2 accepts any int with no range check, so zero or negative
    * values are stored as given.
    */
   private static int ignoreDays = 7;
   private static boolean isCustomLayout;
   /**
    * Has no field initializer because the static initializer chooses its default, either
    * CUSTOM_NIGHT_MODE on VOS2 or SYSTEM_AUTO_REVERSE_NIGHT_MODE elsewhere. It is therefore
    * non-null until setNightMode2 is passed null.
    */
   private static NightMode nightMode;
   /**
    * Defaults to 10, and setNotifyProgressGap2 stores any int without validation.
    */
   private static int notifyProgressGap = 10;
   private static boolean toastEnabled = true;
   private static boolean vivoStyleDialog = true;

   private static boolean removeExitSetupButton = false;//默认打开关闭下次再说开关
   
   private static boolean disableLaunchAppStore = false;//是否禁用调起应用商城的功能
   private static boolean supportBigFont = true;//是否支持解决大字体问题，默认为 true
   private static boolean supportDisplaySize = true;//是否支持解决显示分辨率问题，默认为true
   private static boolean supportGlobalTheme = true;//是否支持主题变更，默认为true
   private static boolean useThemeMapping = true;//是否使用主题取色映射，默认是true
   private static boolean supportMaterialYou = false;//是否支持MaterialYou主题，默认值是false

   private static boolean needUpgradeActivityInNewTask = true;//是否需要在新Task里启动升级Activity，默认true
   private static boolean allowSilentDownload = true;//是否允许静默下载功能
   private static boolean allowVToast = true;//是否允许显示Toast
   
   
   
   /**
    * Holds no state of its own, so every Builder instance writes the same statics. Two Builders
    * configured differently overwrite each other, and the last call wins.
    */
   public static class Builder {
      /**
       * Delegates to a setter inherited from UpgradeConfig rather than a field of this class;
       * isInstallIgnoreUnknown reads the inherited installIgnoreUnknown field.
       */
      public Builder setInstallIgnoreUnknownSource(boolean isInstallIgnoreUnknown) {
         setsIsInstallIgnoreUnknown(isInstallIgnoreUnknown);
         return this;
      }

      /**
       * Also stored through UpgradeConfig; issIsReportBuried returns the inherited reportBuried
       * field.
       */
      public Builder setSupportReportOverSea(boolean isReportBuried) {
         setsIsReportBuried(isReportBuried);
         return this;
      }

      public Builder setIsCustomLayout(boolean isCustomLayout) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setIsCustomLayout  :" + isCustomLayout + "=============");
         UpgradeModleBuilder.setCustomLayout(isCustomLayout);
         return this;
      }

      public Builder setIsToastEnabled(boolean isToastEnabled) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setIsToastEnabled  :" + isToastEnabled + "=============");
         UpgradeModleBuilder.setToastEnabled(isToastEnabled);
         return this;
      }


      public Builder setIsAllowVToast(boolean isAllowVToast) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= isAllowVToast  :" + isAllowVToast + "=============");
         UpgradeModleBuilder.setAllowVToast(isAllowVToast);
         return this;
      }

      /**
       * The argument takes effect only when ExtendUtils.isOverSea is true. For example, passing
       * true while isOverSea is false stores false, so isSupportMaterialYou returns false.
       */
      public Builder setIsSupportMaterialYou(boolean isSupport) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setIsSupportMaterialYou  :" + isSupport + "=============");
         if (!ExtendUtils.isOverSea){
            setSupportMaterialYou(false);
            return this;
         }
         setSupportMaterialYou(isSupport);
         return this;
      }

      public Builder setIsSupportBigFont(boolean isCustomLayout) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setIsSupportBigFont  :" + isCustomLayout + "=============");
         UpgradeModleBuilder.setSupportBigFont(isCustomLayout);
         return this;
      }
      
      public Builder setIsSupportGlobalTheme(boolean isSupport) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setIsSupportThemeChangeAboveOS20  :" + isSupport + "=============");
         UpgradeModleBuilder.setSupportGlobalTheme(isSupport);
         return this;
      }
      
      public Builder setIsSupportDisplaySize(boolean isSupport) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= sIsSupportDisplaySize  :" + isSupport + "=============");
         UpgradeModleBuilder.setSupportDisplaySize(isSupport);
         return this;
      }
      
      /**
       * Kept by UpgradeConfig, and read back through isDisplayOnlyOnMobile from the inherited
       * displayOnlyOnMobile field.
       */
      public Builder setIsDisplayOnlyOnMobile(boolean isDisplayOnlyOnMobile) {
         UpgradeConfig.setDisplayOnlyOnMobile(isDisplayOnlyOnMobile);
         return this;
      }

      public Builder setIsDisableLaunchAppStore(boolean isDisableLaunchAppStore) {
         UpgradeModleBuilder.setDisableLaunchAppStore(isDisableLaunchAppStore);
         return this;
      }
      
      /**
       * Whatever the parameter is called, the value lands in removeExitSetupButton, which
       * getIsReomveExitSetupButton returns.
       */
      public Builder setIsReomveExitSetupButton(boolean isDisableLaunchAppStore) {
         UpgradeModleBuilder.setRemoveExitSetupButton(isDisableLaunchAppStore);
         return this;
      }
      
      /**
       * The stored flag is read back by both getAllowSilentDownloadFlag and isAllowSilentDownload,
       * which return the same field.
       */
      public Builder setIsAllowSilentDownload(boolean isSilentDownload) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setIsAllowSilentDownload  :" + getAllowSilentDownloadFlag() + "=============");
         UpgradeModleBuilder.setAllowSilentDownload(isSilentDownload);
         return this;
      }

      public Builder setIsUseThemeMapping(boolean useThemeMapping) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setThemeMapping  :" + getSupportGlobalThemeFlag() + "=============");
         UpgradeModleBuilder.setUseThemeMapping(useThemeMapping);
         return this;
      }

      public Builder setIsNeedUpgradeActivityInNewTask(boolean isNeedUpgradeActivityInNewTask) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= sIsSupportDisplaySize  :" + isNeedUpgradeActivityInNewTask + "=============");
         UpgradeModleBuilder.setNeedUpgradeActivityInNewTask(isNeedUpgradeActivityInNewTask);
         return this;
      }

      public Builder setVivoStyleDialog(boolean vivoStyleDialog) {
         Logger.logDebug("UpgradeModleBuilder",
                 "=============  setVivoStyleDialog :" + vivoStyleDialog + "=============");
         UpgradeModleBuilder.setVivoStyleDialog2(vivoStyleDialog);
         return this;
      }

      public Builder setDialogListener(DialogListener illegalSoftListener) {
         Logger.logDebug("UpgradeModleBuilder",
                 "=============  setDialogListener :" + illegalSoftListener + "=============");
         UpgradeModleBuilder.setDialogListener2(illegalSoftListener);
         return this;
      }

      /**
       * Passes any int straight through; no lower or upper bound is applied.
       */
      public Builder setIgnoreDays(int days) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setIgnoreDays  :" + days + "=============");
         UpgradeModleBuilder.setIgnoreDays2(days);
         return this;
      }

      /**
       * On VOS2, SYSTEM_AUTO_REVERSE_NIGHT_MODE is replaced by CUSTOM_NIGHT_MODE before storing;
       * other values, and every value on other ROMs, pass unchanged. For example, on VOS2 passing
       * SYSTEM_AUTO_REVERSE_NIGHT_MODE makes getNightMode return CUSTOM_NIGHT_MODE.
       */
      public Builder setNightMode(NightMode nightMode) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setNightMode  :" + nightMode + "=============");
         if (RomVersionUtils.isVos2() && nightMode == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
            nightMode = NightMode.CUSTOM_NIGHT_MODE;
         }
         UpgradeModleBuilder.setNightMode2(nightMode);
         return this;
      }

      /**
       * Stored unchecked, so zero or negative gaps reach whatever code reads
       * getsNotifyProgressGap.
       */
      public Builder setNotifyProgressGap(int progressGap) {
         Logger.logDebug("UpgradeModleBuilder",
                 "=============  setNotifyProgressGap :" + progressGap + "=============");
         UpgradeModleBuilder.setNotifyProgressGap2(progressGap);
         return this;
      }

      /**
       * 设置下载保存的路径
       *
       * @param downloadFilePath 下载路径
       */
      public Builder setDownloadFilePath(String downloadFilePath) {
         Logger.logDebug("UpgradeModleBuilder",
                 "=============  setDownloadFilePath :" + downloadFilePath + "=============");
         // The path is stored on the shared PathManager.INSTANCE instance and not in this class.
         // getsDownloadPath reads it back through that manager's getter, so what it returns
         // depends on that getter.
         PathManager pathManager = PathManager.INSTANCE;
         Logger.logDebug("PathManager",
                 "=============setDownloadPath :" + downloadFilePath + "=============");
         pathManager.downloadPath = downloadFilePath;
         return this;
      }

      /**
       * Only the style name changes; issCustomXML keeps returning false regardless of this value.
       */
      public Builder setCustomDialogStyleXml(String xmlName) {
         Logger.logDebug("UpgradeModleBuilder",
                 "============= setCustomDialogStyleXml :" + xmlName + " =============");
         UpgradeModleBuilder.setCustomDialogStyle(xmlName);
         return this;
      }
      
      public Builder setBuriedPointEnabled(boolean enabled) {
          Logger.logDebug("UpgradeModleBuilder",
                  "============= setBuriedPointEnabled  :" + enabled + "=============");
          int buriedPoint = UpgradeModleBuilder.buriedPointDefault;
          return this;
       }
   }

   public static void setCustomDialogStyle(String str) {
      customDialogStyle = str;
   }

   public static void setSupportBigFont(boolean isCustomLayout) {
      supportBigFont = isCustomLayout;	  
   }

   public static void setDisableLaunchAppStore(boolean isDisable) {
      disableLaunchAppStore = isDisable;  
   }

   /**
    * Returns the same field as isAllowSilentDownload, so either getter can be used.
    */
   public static boolean getAllowSilentDownloadFlag() {
      return allowSilentDownload;
   }

   public static void setAllowSilentDownload(boolean isSilentDownload) {
      allowSilentDownload = isSilentDownload;  
   }

   public static void setDialogListener2(DialogListener illegalSoftListener) {
      dialogListener = illegalSoftListener;
   }

   public static void setIgnoreDays2(int days) {
      ignoreDays = days;
   }

   public static boolean getSupportGlobalThemeFlag() {
      return supportGlobalTheme;
   }

   public static void setNotifyProgressGap2(int progressGap) {
      notifyProgressGap = progressGap;
   }

   /**
    * Calling this directly bypasses the VOS2 mapping that Builder.setNightMode applies, so
    * SYSTEM_AUTO_REVERSE_NIGHT_MODE can be stored here even on VOS2.
    */
   public static void setNightMode2(NightMode nightMode) {
      UpgradeModleBuilder.nightMode = nightMode;
   }

   public static void setSupportGlobalTheme(boolean isSupport) {
      supportGlobalTheme = isSupport;     
   }

   public static void setUseThemeMapping(boolean useThemeMapping) {
      UpgradeModleBuilder.useThemeMapping = useThemeMapping;  
   }

   public static void setSupportMaterialYou(boolean isSupport) {
      supportMaterialYou = isSupport;     
   }

   public static void setSupportDisplaySize(boolean isSupport) {
      supportDisplaySize = isSupport;
   }

   public static void setNeedUpgradeActivityInNewTask(boolean isNeedUpgradeActivityInNewTask) {
      needUpgradeActivityInNewTask = isNeedUpgradeActivityInNewTask;    
   }

   public static boolean getIsDisableLaunchAppStore() {
      return disableLaunchAppStore;
   }
   
   public static boolean getIsReomveExitSetupButton() {
      return removeExitSetupButton;
   }
   
   public static NightMode getNightMode() {
      return nightMode;
   }

   public static String getsCustomDialogStyle() {
      return customDialogStyle;
   }

   public static DialogListener getsDialogListener() {
      return dialogListener;
   }

   /**
    * Unlike the other getters, this one holds no field here; it asks PathManager.INSTANCE each
    * time, so the result reflects that manager's current state.
    */
   public static String getsDownloadPath() {
      return PathManager.INSTANCE.getDownloadPath();
   }

   public static int getsIgnoreDays() {
      return ignoreDays;
   }

   public static int getsNotifyProgressGap() {
      return notifyProgressGap;
   }

   public static void setAllowVToast(boolean isAllowVToast) {
      allowVToast = isAllowVToast;  
   }

   public static boolean isAllowSilentDownload() {
      return allowSilentDownload;
   }
   
   /**
    * Returns a field inherited from UpgradeConfig, set through Builder.setIsDisplayOnlyOnMobile.
    */
   public static boolean isDisplayOnlyOnMobile() {
      return displayOnlyOnMobile;
   }
   
   /**
    * Returns the inherited field behind Builder.setInstallIgnoreUnknownSource.
    */
   public static boolean isInstallIgnoreUnknown() {
      return installIgnoreUnknown;
   }

   public static boolean isSupportBigFont() {
      return supportBigFont;
   }

   public static boolean isSupportDisplaySize() {
      return supportDisplaySize;
   }

   public static boolean isSupportGlobalTheme() {
      return supportGlobalTheme;
   }
   
   public static boolean isSupportMaterialYou() {
      return supportMaterialYou;
   }

   public static boolean isUseThemeMapping() {
      return useThemeMapping;
   }

   /**
    * Returns the constant false and does not look at customDialogStyle or isCustomLayout.
    */
   public static boolean issCustomXML() {
      return false;
   }

   public static boolean issIsAllowVToast() {
      return allowVToast;
   }

   public static boolean issIsCustomLayout() {
      return isCustomLayout;
   }	  

   /**
    * Returns the inherited field behind Builder.setSupportReportOverSea.
    */
   public static boolean issIsReportBuried() {
      return reportBuried;
   }

   public static boolean issIsVivoStyleDialog() {
      return vivoStyleDialog;
   }

   public static boolean issNeedUpgradeActivityInNewTask() {
      return needUpgradeActivityInNewTask;
   }

   public static boolean issToastEnabled() {
      return toastEnabled;
   }

   public static void setVivoStyleDialog2(boolean vivoStyleDialog) {
      UpgradeModleBuilder.vivoStyleDialog = vivoStyleDialog;
   }

   public static void setCustomLayout(boolean isCustomLayout) {
      UpgradeModleBuilder.isCustomLayout = isCustomLayout;
   }

   public static void setToastEnabled(boolean isToastEnabled) {
      toastEnabled = isToastEnabled;
   }

   public static void setRemoveExitSetupButton(boolean isToastEnabled) {
      removeExitSetupButton = isToastEnabled;
   }

   static {
      // Runs once when the class is initialised, after the field initializers above, and fixes the
      // final constant and the starting night mode before any Builder call can change it.
      buriedPointDefault = 0;
      // Applies the same VOS2 rule as Builder.setNightMode, so on VOS2 the default is never the
      // reverse mode that the Builder would remap.
      if( RomVersionUtils.isVos2()){
         nightMode = NightMode.CUSTOM_NIGHT_MODE;
      }else{
         nightMode = NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE;
      }
   }
}
