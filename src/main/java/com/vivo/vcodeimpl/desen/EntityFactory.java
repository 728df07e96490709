/*
 * Turns one entry of the desensitization configuration into a scan rule. The entity name picks the
 * ScanRule class, the processor name picks how matched text is replaced, and the processor is
 * passed into the rule's constructor.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import app.scan.CardNumberScanRule;
import app.scan.DefaultScanRule;
import app.scan.EmailScanRule;
import app.scan.HighPriorityScanRule;
import scan.IdCardScanRule;
import app.scan.LowPriorityScanRule;
import scan.PhoneNumScanRule;
import app.scan.ScanRule;
import scan.UrlScanRule;
import com.vivo.vcodecommon.logcat.LogUtil;
import masking.FixedMaskProcessor;
import masking.HmacProcessor;
import masking.MaskProcessor;
import masking.Processor;
import masking.RemoveProcessor;

public class EntityFactory {

  private EntityFactory() {
  }

  public static class SingletonHolder {
    private static final EntityFactory instance = new EntityFactory();
  }

  public static EntityFactory getInstance() {
    return SingletonHolder.instance;
  }

  public ScanRule createEntity(String entityName, String processName) {
    // An empty name yields null, which the caller skips; the processor is built before the name is
    // matched, so an unknown entity still creates one that is then discarded.
    if (TextUtils.isEmpty(entityName)) {
      return null;
    }
    Processor processor = createProcessor(entityName, processName);

    switch (entityName) {
      case "phoneNum":
        return new PhoneNumScanRule(processor);
      case "idCard":
        return new IdCardScanRule(processor);
      case "address":
        return new DefaultScanRule(processor);
      case "salary":
        return new HighPriorityScanRule(processor);
      case "creditCard":
        return new CardNumberScanRule(processor);
      case "url":
        return new UrlScanRule(processor);
      case "name":
        return new LowPriorityScanRule(processor);
      case "email":
        return new EmailScanRule(processor);
      // Unrecognized entity names are logged and return null instead of throwing.
      default:
        LogUtil.i(DesenManager.TAG, "no match entity");
        return null;
    }
  }


  private Processor createProcessor(String entityName, String processName) {
    // An empty processor name and any unrecognized one both fall back to RemoveProcessor, so every
    // recognized entity gets a non-null processor.
    if (TextUtils.isEmpty(processName)) {
      return new RemoveProcessor();
    }

    Processor processor;
    switch (processName) {
      case "mask":
        processor = new MaskProcessor();
        break;
      case "hmacSha256":
        processor = new HmacProcessor();
        break;
      case "fixedMask":
        // fixedMask is the only processor constructed with the entity name.
        processor = new FixedMaskProcessor(entityName);
        break;
      case "remove":
        processor = new RemoveProcessor();
        break;
      default:
        processor = new RemoveProcessor();
        break;
    }
    return processor;
  }

}
