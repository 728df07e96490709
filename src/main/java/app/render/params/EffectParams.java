/*
 * Supplies the debug settings layer with the full list of tunable render parameters, by
 * implementing ParamProvider so that a caller can fetch every entry through getParams. Numeric and
 * array entries go through the statically imported createBuilder and buildParam helpers. Color and
 * boolean entries use the fluent DebugMessage.of chain, ending in build(). Every entry carries a
 * key, a display label, a type string, a group label and a numeric effect op id. Entries sit next
 * to others of the same group label, but neither the group letters nor the ids follow list order.
 * The class holds no state, so each call rebuilds the list from the literals below.
 */
package app.render.params;

import static settings.bridge.ParamBuilderFactory.createBuilder;
import static settings.bridge.ParamFactory.buildParam;

import java.util.Arrays;
import java.util.List;

import debug.DebugMessage;
import debug.ParamProvider;

/**
 * The rawtypes and unchecked suppressions cover the raw List that getParams returns, whose element
 * type is never stated. The deprecation suppression silences warnings from any deprecated API
 * among the called helpers. Adding a generic type to the return would have to agree with the
 * ParamProvider declaration.
 */
@SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
public class EffectParams implements ParamProvider {

	// Returns a new list on each call, built by Arrays.asList, so its size is fixed: add and
	// remove throw UnsupportedOperationException, while set still works. A caller that wants to
	// append its own entries must copy the list first. Color entries give their default as
	// eight-digit hex strings such as #FFFFFFFF. Boolean entries give "true" or "false" as text,
	// and the type string they pass is kept exactly as written.
	@Override
	public List getParams() {
		// In every float and int entry, the fourth createBuilder argument lies between the fifth
		// argument and the first argument after the builder. The argument after that is an
		// increment no larger than that bound. For example, ringAbsRadius has 600 between 100 and
		// 2000, with step 50. Array entries instead give a comma-separated default whose length
		// matches the label: three values for a spring and four for a Bezier. curveGlowUp's 0.2
		// durSec equals durGlowUp's 200 ms, and curveFadeOut's 0.5 equals durFadeOut's 500. Every
		// key and every effect op id here is distinct, so a new entry needs unused ones.
		return Arrays.asList(
				buildParam(createBuilder("gradientCoreRatio", "亮核段比例 (0=无亮核)", "float", "0", "0"), "1.0", "0.05", "A 颜色/Alpha", 25126),
				buildParam(createBuilder("gradientCoreEndRatio", "亮核终点α比 (1=硬平台)", "float", "1.0", "0"), "1.0", "0.01", "A 颜色/Alpha", 25127),
				buildParam(createBuilder("gradientCoreCurve", "亮核曲线 (0线性/0.5缓出/1平滑)", "float", "0.5", "0"), "1.0", "0.05", "A 颜色/Alpha", 25128),
				buildParam(createBuilder("gradientSplitRatio", "渐变段比例 (1=单段衰减)", "float", "1.0", "0"), "1.0", "0.05", "A 颜色/Alpha", 25111),
				buildParam(createBuilder("gradientHoldAlphaRatio", "外段保持alpha比 (0=透明)", "float", "0", "0"), "1.0", "0.05", "A 颜色/Alpha", 25112),
				buildParam(createBuilder("gradientInnerCurve", "内段曲线 (0缓出/1平滑)", "float", "0.5", "0"), "1.0", "0.05", "A 颜色/Alpha", 25113),
				buildParam(createBuilder("circleGradientSplitRatio", "圆形按钮 分割点", "float", "1.0", "0"), "1.0", "0.05", "A 颜色/Alpha", 25117),
				buildParam(createBuilder("circleGradientHoldAlphaRatio", "圆形按钮 hold alpha", "float", "0.0", "0"), "1.0", "0.01", "A 颜色/Alpha", 25118),
				buildParam(createBuilder("circleGradientInnerCurve", "圆形按钮 内段曲线", "float", "1.0", "0"), "1.0", "0.05", "A 颜色/Alpha", 25119),
				DebugMessage.of("lightColor", "光效颜色", "color").setDefaultValue("#FFFFFFFF").setGroup("A 颜色/Alpha").setEffectOpId(25004).build(),
				buildParam(createBuilder("peakAlphaDay", "峰值 alpha (浅色)", "float", "0.8", "0"), "1", "0.01", "A 颜色/Alpha", 25001),
				buildParam(createBuilder("peakAlphaNight", "峰值 alpha (深色)", "float", "0.2", "0"), "1", "0.01", "A 颜色/Alpha", 25002),
				buildParam(createBuilder("dimAlphaRatio", "dim 态 alpha 比例", "float", "0.5", "0"), "1", "0.01", "A 颜色/Alpha", 25003),
				buildParam(createBuilder("centerSmoothTau", "圆心平滑 tau (ms，0=关)", "float", "0", "0"), "200", "5", "A 颜色/Alpha", 25114),
				buildParam(createBuilder("contrastMaskAlpha", "蒙层强度 m (0=关)", "float", "0", "0"), "0.3", "0.005", "M 衬影蒙层(白底可见性)", 25123),
				DebugMessage.of("contrastMaskColor", "蒙层颜色", "color").setDefaultValue("#FF000000").setGroup("M 衬影蒙层(白底可见性)").setEffectOpId(25124).build(),
				buildParam(createBuilder("contrastMaskScale", "蒙层半径比 (1=同主光)", "float", "1.15", "1.0"), "2.0", "0.05", "M 衬影蒙层(白底可见性)", 25125),
				buildParam(createBuilder("ringAlphaStartMode", "α起点(0主/1满/2峰)", "float", "1", "0"), "2", "1.0", "E Ring 镂空圆环 (Spec 03)", 25051),
				buildParam(createBuilder("ringAlphaScale", "α缩放(恒定相对镂空深度)", "float", "0.15", "0"), "1.0", "0.05", "E Ring 镂空圆环 (Spec 03)", 25066),
				buildParam(createBuilder("ringAlphaDecayExponent", "α衰减指数n(1=线性)", "float", "1.5", "1.0"), "3.0", "0.1", "E Ring 镂空圆环 (Spec 03)", 25069),
				DebugMessage.of("ringColor", "颜色", "color").setDefaultValue("#FFFFFFFF").setGroup("E Ring 镂空圆环 (Spec 03)").setEffectOpId(25052).build(),
				buildParam(createBuilder("ringHollowRatio", "镂空比", "float", "0.7", "0"), "0.9", "0.05", "E Ring 镂空圆环 (Spec 03)", 25053),
				buildParam(createBuilder("ringEdgeFeather", "内羽化", "float", "0.35", "0"), "0.5", "0.05", "E Ring 镂空圆环 (Spec 03)", 25054),
				buildParam(createBuilder("ringOuterFeather", "外羽化", "float", "0.45", "0"), "0.5", "0.05", "E Ring 镂空圆环 (Spec 03)", 25067),
				buildParam(createBuilder("ringRadiusMode", "半径模式(0缩/1绝)", "float", "0", "0"), "1", "1.0", "E Ring 镂空圆环 (Spec 03)", 25055),
				buildParam(createBuilder("ringRadiusScale", "半径比", "float", "1.0", "0.5"), "3.0", "0.1", "E Ring 镂空圆环 (Spec 03)", 25056),
				buildParam(createBuilder("ringAbsRadius", "绝对半径L", "float", "600", "100"), "2000", "50", "E Ring 镂空圆环 (Spec 03)", 25057),
				buildParam(createBuilder("ringAbsRadiusRatio", "半径倍率", "float", "0", "0"), "3.0", "0.05", "E Ring 镂空圆环 (Spec 03)", 25065),
				buildParam(createBuilder("ringScaleStart", "scale起", "float", "0", "0"), "0.5", "0.05", "E Ring 镂空圆环 (Spec 03)", 25060),
				buildParam(createBuilder("ringScaleEnd", "scale终", "float", "1.0", "0.5"), "2.0", "0.05", "E Ring 镂空圆环 (Spec 03)", 25061),
				buildParam(createBuilder("ringDuration", "时长ms", "float", "500", "0"), "2000", "10.0", "E Ring 镂空圆环 (Spec 03)", 25062),
				buildParam(createBuilder("durGlowUp", "GLOW_UP 时长 (ms)", "int", "200", "0"), "2000", "10", "F 曲线/Duration", 25020),
				buildParam(createBuilder("durFollow", "FOLLOW 时长 (ms)", "int", "200", "0"), "2000", "10", "F 曲线/Duration", 25021),
				buildParam(createBuilder("durDim", "DIM_FOLLOW 时长 (ms)", "int", "300", "0"), "2000", "10", "F 曲线/Duration", 25022),
				buildParam(createBuilder("durFadeOut", "FADE_OUT 时长 (ms)", "int", "500", "0"), "2000", "10", "F 曲线/Duration", 25023),
				buildParam(createBuilder("fadeOutRadiusScale", "FADE_OUT 主光体半径扩散倍率 (1=不扩散)", "float", "2.5", "1.0"), "3.0", "0.05", "F 曲线/Duration", 25120),
				buildParam(createBuilder("curveGlowUp", "GLOW_UP Spring (durSec,bounce,vel)", "float[]", "0.2,0,0", "0"), "2", "0.01", "F 曲线/Duration", 25030),
				buildParam(createBuilder("curveFollow", "FOLLOW Bezier (x1,y1,x2,y2)", "float[]", "0.4,0,0.2,1", "0"), "1", "0.01", "F 曲线/Duration", 25031),
				buildParam(createBuilder("curveDim", "DIM Bezier (x1,y1,x2,y2)", "float[]", "0.25,0.12,0.25,1", "0"), "1", "0.01", "F 曲线/Duration", 25032),
				buildParam(createBuilder("curveFadeOut", "FADE_OUT Spring (durSec,bounce,vel)", "float[]", "0.5,0,0", "0"), "2", "0.01", "F 曲线/Duration", 25033),
				DebugMessage.of("hdrEnable", "HDR 开关 (0关/1开)", "bool").setDefaultValue("true").setGroup("H HDR 超亮").setEffectOpId(25080).build(),
				buildParam(createBuilder("hdrRatio", "HDR 增益", "float", "1.5", "1.0"), "4.0", "0.1", "H HDR 超亮", 25081),
				DebugMessage.of("windowHdrEnable", "Window HDR 开关 (colorMode=300 headroom=2.0)", "bool").setDefaultValue("false").setGroup("H HDR 超亮").setEffectOpId(25110).build(),
				DebugMessage.of("vibrancyEnable", "透彩色开关 (0关/1开)", "bool").setDefaultValue("true").setGroup("V 透彩色").setEffectOpId(25082).build(),
				buildParam(createBuilder("vibrancyContentType", "ContentType(0-3)", "int", "1", "0"), "3", "1", "V 透彩色", 25083),
				buildParam(createBuilder("vibrancyBlurRadius", "模糊半径", "float", "0.5", "0"), "1", "0.05", "V 透彩色", 25084),
				buildParam(createBuilder("vibrancySaturation", "饱和度", "float", "100", "0"), "200", "1", "V 透彩色", 25085),
				buildParam(createBuilder("vibrancyMask1R", "Mask1-R", "int", "255", "0"), "255", "1", "V 透彩色", 25086),
				buildParam(createBuilder("vibrancyMask1G", "Mask1-G", "int", "255", "0"), "255", "1", "V 透彩色", 25087),
				buildParam(createBuilder("vibrancyMask1B", "Mask1-B", "int", "255", "0"), "255", "1", "V 透彩色", 25088),
				buildParam(createBuilder("vibrancyMask1Opacity", "Mask1-不透明度", "float", "0", "0"), "1", "0.05", "V 透彩色", 25089),
				buildParam(createBuilder("vibrancyMask1Fusion", "Mask1-融合", "int", "10", "0"), "20", "1", "V 透彩色", 25090),
				buildParam(createBuilder("vibrancyMask2R", "Mask2-R", "int", "255", "0"), "255", "1", "V 透彩色", 25091),
				buildParam(createBuilder("vibrancyMask2G", "Mask2-G", "int", "255", "0"), "255", "1", "V 透彩色", 25092),
				buildParam(createBuilder("vibrancyMask2B", "Mask2-B", "int", "255", "0"), "255", "1", "V 透彩色", 25093),
				buildParam(createBuilder("vibrancyMask2Opacity", "Mask2-不透明度", "float", "1", "0"), "1", "0.05", "V 透彩色", 25094),
				buildParam(createBuilder("vibrancyMask2Fusion", "Mask2-融合", "int", "6", "0"), "20", "1", "V 透彩色", 25095),
				buildParam(createBuilder("vibrancyMask3R", "Mask3-R", "int", "0", "0"), "255", "1", "V 透彩色", 25096),
				buildParam(createBuilder("vibrancyMask3G", "Mask3-G", "int", "0", "0"), "255", "1", "V 透彩色", 25097),
				buildParam(createBuilder("vibrancyMask3B", "Mask3-B", "int", "0", "0"), "255", "1", "V 透彩色", 25098),
				buildParam(createBuilder("vibrancyMask3Opacity", "Mask3-不透明度", "float", "0", "0"), "1", "0.05", "V 透彩色", 25099),
				buildParam(createBuilder("vibrancyMask3Fusion", "Mask3-融合", "int", "0", "0"), "20", "1", "V 透彩色", 25100),
				buildParam(createBuilder("vibrancyFinalOpacity", "Final-不透明度", "float", "1", "0"), "1", "0.05", "V 透彩色", 25101),
				buildParam(createBuilder("vibrancyFinalFusion", "Final-融合", "int", "0", "0"), "20", "1", "V 透彩色", 25102),
				DebugMessage.of("fadeOutOnAsyncUp", "异步指抬起消散 (0=圆心回移/1=消散)", "boolean").setDefaultValue("true").setGroup("Z 全局控制").setEffectOpId(25115).build(),
				buildParam(createBuilder("timeScale", "时间缩放 (慢放)", "float", "1.0", "0.25"), "1.0", "0.05", "Z 全局控制", 25050),
				buildParam(createBuilder("radiusStrategy", "半径策略 (0=对角线/1=最远角/2=圆形弥散)", "int", "1", "0"), "2", "1", "Z 全局控制", 25116),
				buildParam(createBuilder("idleCheckThresholdSq", "自动停帧阈值 (px²，值越大越容易停帧；0=永不停帧)", "float", "64.0", "0"), "100", "0.5", "G 性能/帧循环", 25121),
				buildParam(createBuilder("eventSilenceTimeoutMs", "事件静默超时 (ms，超时未收到UP/CANCEL强制清理；0=禁用)", "int", "5000", "0"), "30000", "500", "G 性能/帧循环", 25122)
		);
	}
}
