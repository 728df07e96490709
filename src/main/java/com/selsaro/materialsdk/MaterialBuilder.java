/*
 * Records reflective setter calls on one View, groups them by the light/dark mode and glass level
 * they were declared for, and replays the matching group now and whenever the scene changes. Chain
 * setters call recordAction, which appends a SceneAction to pendingActions. activate and apply
 * both call commitSceneActions, which expands combined scenes into exact ones and merges
 * pendingActions into sceneActions by action name. apply must run on the main thread; it registers
 * the builder with Material when scene-scoped actions exist, then runs either the unscoped pending
 * actions or the group for Material's current scene. handleSceneChange later replays a stored
 * group, first letting moduleGlassSetting lower the glass level, and notifies both kinds of scene
 * listener.
 */
package com.selsaro.materialsdk;

import android.graphics.RuntimeShader;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import glass.ColorStop;
import glass.GlassException;
import glass.IndexRange;
import glass.MaterialLog;
import glass.ReflectUtils;

/**
 * Material SDK 的构建器核心类。
 * <p>
 * 该类管理一个 View 的材质属性配置链，支持根据场景（Scene）动态切换模糊效果。
 * 允许为同一个 View 定义多个场景下的材质配置，并在场景变更时自动应用对应的配置。
 * <p>
 * 核心概念：
 * - Scene: 定义了 UiMode（明暗模式）和 GlassSetting（玻璃质感等级）的组合。
 * - pendingActions: 临时存储使用 SDK 设置 API 后的动作，直到调用 {@link #activate(Scene.UiMode, Scene.GlassSetting)} 或 {@link #apply()} 提交。
 * - sceneActions: 存储每个 Scene 对应的动作集合。
 * <p>
 * 使用方式：
 * 1. 调用设置 API：recordAction() 将每次操作记录到 pendingActions。
 * 2. 调用 activate(Scene)：提交上一个 Scene 的动作，开始配置新的 Scene。
 * 3. 调用 apply()：提交剩余动作，并执行当前场景对应的动作。
 */
public class MaterialBuilder {
    /**
     * 已绑定的View对象.
     * 在{@link #reset}方法中会设置为null
     */
    public View boundView;

    /**
     * 错误回调监听器。
     * 调用该对象的回调需要对是否为null进行判空
     */
    public Material.ErrorListener errorListener;

    /** 场景切换监听器。 */
    public Material.SceneListener sceneListener;

    /**
     * 当前正在构建的场景配置.
     */
    public Scene2 currentScene;

    /**
     * 待执行动作列表.
     * 使用 Scene 设置接口后，将动作暂存到此列表。
     * 调用 {@link #activate} 时将其提交到对应场景；调用 {@link #apply()} 时提交或执行并清空列表。
     */
    public List<SceneAction> pendingActions;

    /**
     * 场景与动作的映射表.
     * Key 为 Scene 对象，Value 为该场景下的动作列表。
     * 初始容量为 6。
     */
    public Map<Scene2, List<SceneAction>> sceneActions;

    /** 模块级 GlassSetting 配置信息 */
    public Scene2.GlassSetting moduleGlassSetting = null;

    /**
     * 场景切换监听器列表。
     * 与 {@link #sceneListener} 互不干扰，{@link #handleSceneChange} 分发时遍历并回调。
     */
    public final List<Material.SceneListener> sceneListeners = new ArrayList<>();

    /**
     * 调用链内所有 API 的 style 入参。
     * 初始值为 0，由 {@link #setMaterial} 设置，调用链终止时重置为 0。
     * 其他 API（如 {@link #setMaterialCustomized}）校验须依赖此值。
     */
    public int style;

    /**
     * 调用链内所有 API 的 contentType 入参。
     * 由 {@link #setMaterial} 设置，调用链终止时重置为 1。
     */
    public int contentType;

    /**
     * 初始化 MaterialBuilder。
     *
     * @param boundView 待绑定的View对象.
     * @param errorListener 错误回调监听器.
     * @param sceneChangeCallback 场景切换监听器.
     */
    public MaterialBuilder(View boundView, Material.ErrorListener errorListener, Material.SceneListener sceneChangeCallback) {
        // Actions recorded before any activate call stay unscoped in this list, and apply runs
        // them directly because currentScene is still null.
        this.pendingActions = new ArrayList<>();
        this.sceneActions = new HashMap<>(6);
        this.currentScene = null;
        this.boundView = boundView;
        this.errorListener = errorListener;
        // style and contentType keep Java's default of 0 here; contentType only becomes 1 after
        // abortChain or a setMaterial call.
        this.sceneListener = sceneChangeCallback;
    }

    /**
     * 记录一个设置动作。
     * <p>
     * 使用 Scene 设置 API后，将对应的反射调用暂存到 {@link #pendingActions} 中。
     * 每次调用 {@link #activate(Scene.UiMode, Scene.GlassSetting)}后，pendingActions 中的所有动作将与
     * 对应的 Scene 绑定，同一 Scene 可累积多次动作，形成该场景的完整配置。
     * <p>
     * 注意：当前实现中 name 和 callback 作为独立参数传入，
     * 其中 name 用于日志和错误定位，callback 为实际执行逻辑。
     *
     * @param name 设置函数名称（如 "setMaterialCustomized"），用于日志输出和错误定位。
     * @param callback 实际执行的反射调用逻辑。
     */
    public void recordAction(final String name, final SceneAction.ActionCallback callback) {
        // With no bound View, for example after reset, the action is dropped rather than recorded,
        // so the chain goes on but this setter has no effect.
        if (boundView == null) {
            MaterialLog.warn("record", "mBoundView 为 null，跳过录制操作: " + name);
            return;
        }
        // Each call appends, even when an action of the same name is already pending; duplicates
        // are only collapsed when mergeActions folds the list into a scene that already has
        // entries.
        pendingActions.add(new SceneAction(boundView, name, callback));
    }

    /**
     * 执行待执行动作（内部使用）。
     * <p>
     * 1. 当前没有正在构建的 Scene 时，直接执行 pendingActions 中的动作。
     * 2. 否则执行 {@link Material} 当前场景所对应的动作。
     */
    public final void executeActions() {
        // No scene was activated in this chain, so the pending actions run once here and are never
        // stored in sceneActions.
        if (currentScene == null) {
            MaterialLog.debug("executeActions", "mTempScene is null");
            // Iterates over a copy so an action that records into or clears pendingActions while
            // running cannot disturb this loop.
            List<SceneAction> pendingActionsCopy = new ArrayList<>(pendingActions);
            for (SceneAction pendingAction : pendingActionsCopy) {
                try {
                    MaterialLog.debug("executeActions", "pendingAction is :" + pendingAction.getName());
                    pendingAction.run();
                } catch (Exception e) {
                    // A failing action is reported and logged, and the loop goes on with the next
                    // one.
                    if (errorListener != null) {
                        errorListener.onError(boundView, "executeActions", new GlassException(e.getMessage()));
                    }
                    MaterialLog.errorThrowable("executeActions", "操作 [" + pendingAction.getName() + "] 执行失败", e);
                }
            }
        } else {
            // The stored group is chosen by Material's global current scene, not by currentScene,
            // so actions run now only if that global scene has an entry in sceneActions.
            Scene2 curScene = Material.getCurrentScene();
            executeSceneActions(curScene);
        }
    }

    /**
     * 根据场景配置，执行对应动作。
     * @param curScene 需要执行的场景配置
     */
    public final void executeSceneActions(Scene2 curScene) {
        // A null scene logs an error and runs nothing.
        if (curScene == null) {
            MaterialLog.error("executeSceneActions", "CurScene is null");
            return;
        }
        MaterialLog.debug("executeSceneActions", curScene.toString());
        // Only exact scenes are keys here; combined values such as LIGHT_OR_DARK were already
        // expanded into separate keys by commitSceneActions.
        List<SceneAction> sceneActionList = sceneActions.get(curScene);
        if (sceneActionList == null || sceneActionList.isEmpty()) {
            // 当前 Scene 没有动作需要执行。
            return;
        }

        // Actions run in list order, which after merging is first-recorded order; a replacing
        // action keeps the slot of the action it replaced.
        for (SceneAction action : sceneActionList) {
            try {
                MaterialLog.debug("executeSceneActions", "pendingAction is :" + action.getName());
                action.run();
            } catch (Exception e) {
                if (errorListener != null) {
                    errorListener.onError(boundView, "executeActions", new GlassException(e.getMessage()));
                }
                MaterialLog.errorThrowable("executeActions", "操作 [" + action.getName() + "] 执行失败", e);
            }
        }
    }

    /**
     * 根据当前场景的明暗模式与 GlassSetting，将 401~406 的 style 解析为精确场景 style。
     * <p>
     * 其他取值原样返回；当前场景未初始化时也原样返回；当前场景无玻璃效果时返回 0。
     *
     * @param style 调用方传入的默认 style
     * @return 解析后的精确 style
     */
    public final int resolveGlassStyle(int style) {
        // Only the six values 401 to 406 are resolved; any other style, including 0 for customized
        // material, passes through unchanged.
        if (style > 406 || style < 401) {
            return style;
        }
        // Reads the global scene at the moment the action runs, so one recorded setMaterial call
        // can resolve to different styles in different scenes.
        Scene2 sceneCurScene = Material.getCurrentScene();
        if (sceneCurScene == null) {
            MaterialLog.warn("getCurSceneStyle", "Scene 未初始化，返回原始 style=" + style);
            return style;
        }
        Scene2.GlassSetting selfGlass = sceneCurScene.getGlassSetting();
        // WEAK, OFF or a missing level give 0 instead of a resolved style.
        if (selfGlass == Scene2.GlassSetting.WEAK || selfGlass == Scene2.GlassSetting.OFF || selfGlass == null) {
            MaterialLog.error("getCurSceneStyle", "no glass effect, should not be here.");
            return 0;
        }
        // Any mode other than DARK takes the light branch, and any level other than STRONG takes
        // the second value of each pair.
        final boolean bIsDark = sceneCurScene.getUiMode() == Scene2.UiMode.DARK;
        final boolean bIsStrongGlass = selfGlass == Scene2.GlassSetting.STRONG;
        // Example: style 402 in a DARK scene at MEDIUM takes the dark branch with bIsStrongGlass
        // false and returns 419; the same style in LIGHT at STRONG returns 413.
        switch (style) {
            case 401:
                if (!bIsDark) return bIsStrongGlass ? 409 : 410;
                else return bIsStrongGlass ? 411 : 412;
            case 402:
                if (!bIsDark) return bIsStrongGlass ? 413 : 415;
                else return bIsStrongGlass ? 417 : 419;
            case 403:
                if (!bIsDark) return bIsStrongGlass ? 414 : 416;
                else return bIsStrongGlass ? 418 : 420;
            case 404:
                if (!bIsDark) return bIsStrongGlass ? 421 : 422;
                else return bIsStrongGlass ? 423 : 424;
            case 405:
                if (!bIsDark) return bIsStrongGlass ? 425 : 426;
                else return bIsStrongGlass ? 427 : 428;
            case 406:
                if (!bIsDark) return bIsStrongGlass ? 429 : 430;
                else return bIsStrongGlass ? 431 : 432;
            default:
                return style;
        }
    }

    /**
     * 合并新录制的动作与场景中已有的动作。
     *
     * <p>以 {@code inputList}（场景中已有的动作）的副本为基础，
     * 用 {@code constantList}（新录制的动作）中的同名动作覆盖对应位置，其余新动作追加到末尾。</p>
     *
     * <p>{@code inputList} 为 null 或空时直接返回 {@code constantList}。</p>
     *
     * @param constantList 新录制的动作
     * @param inputList    场景中已有的动作
     * @return 合并后的动作列表
     */
    public final ArrayList<SceneAction> mergeActions(ArrayList<SceneAction> constantList, List<SceneAction> inputList) {
        // With nothing stored for the scene, the new list itself becomes the map value and keeps
        // any duplicate names it holds.
        if (inputList == null || inputList.isEmpty()) {
            return constantList;
        }

        // 以已有动作为基础副本
        ArrayList<SceneAction> merged = new ArrayList<>(inputList);

        // 逐个检查新动作，若与已有动作同名则覆盖
        for (SceneAction inputAction : constantList) {
            // Example: existing [setMaterial A, setCornerType B] merged with new [setCornerType
            // B2, setMaterialAlpha C] gives [setMaterial A, setCornerType B2, setMaterialAlpha C].
            boolean replaced = false;
            for (int i = 0; i < merged.size(); i++) {
                // Matching is by name only, so overloads that share a name, such as the one- and
                // two-argument setCornerType, replace each other, and a later new action replaces
                // an earlier new one of the same name.
                if (merged.get(i).getName().equals(inputAction.getName())) {
                    // 同名动作：用新动作覆盖已有动作
                    merged.set(i, inputAction);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                // 非重复动作，直接追加
                merged.add(inputAction);
            }
        }

        return merged;
    }

    /**
     * 设置当前 Scene 的配置。
     * <p>
     * 先将 {@link #pendingActions} 中的动作提交到上一个 Scene，
     * 再以新的 Scene 开始记录，并清空 pendingActions，
     * 确保下一个 Scene 的动作不会混入上一个 Scene 的配置中。
     *
     * @param uiMode 当前 View （如 TextView）的明暗模式。
     * @param glassSetting 当前场景的 GlassSetting 级别。
     */
    public MaterialBuilder activate(Scene2.UiMode uiMode, Scene2.GlassSetting glassSetting) {
        // The pending actions belong to the previous scene, so they are committed before
        // currentScene changes; otherwise they would be filed under the new scene.
        commitSceneActions();
        // 设置为新的 Scene。
        this.currentScene = new Scene2(uiMode, glassSetting);
        this.pendingActions = new ArrayList<>();
        // An invalid scene is still kept as currentScene, so later actions are committed under it;
        // the error only goes to errorListener.
        if (!this.currentScene.isValid()) {
            if(errorListener != null) {
                errorListener.onError(boundView, "active", new GlassException("invalid uiMode or glassSetting"));
            }
            return this;
        }

        MaterialLog.debug("active", "uiMode = " + uiMode +"; glassSetting = " + glassSetting);

        return this;
    }

    /**
     * 将当前 Scene 的待执行动作提交到对应映射。
     */
    public final void commitSceneActions() {
        // Without an active scene, or with nothing pending, nothing is committed, so unscoped
        // actions stay pending for executeActions.
        if (currentScene == null || pendingActions.isEmpty()) {
            return;
        }

        // 组合场景展开为精确场景，每个精确场景各得一份动作列表副本：
        //
        // GlassSetting:
        //   STRONG_OR_MEDIUM → STRONG + MEDIUM；其余 → 自身
        //
        // UiMode:
        //   LIGHT_OR_DARK → LIGHT + DARK；单独 LIGHT / DARK → 自身
        final boolean isUiModeGroup    = currentScene.getUiMode() == Scene2.UiMode.LIGHT_OR_DARK;
        // Example: LIGHT_OR_DARK with STRONG_OR_MEDIUM yields four exact scenes, LIGHT_OR_DARK
        // with WEAK yields LIGHT+WEAK and DARK+WEAK, and DARK with STRONG yields only currentScene
        // itself.
        final boolean isGlassLevelGroup = currentScene.getGlassSetting() == Scene2.GlassSetting.STRONG_OR_MEDIUM;

        ArrayList<Scene2> predefinedActions = new ArrayList<>(4);
        if (isUiModeGroup) {
            // LIGHT_OR_DARK → 浅色 + 深色
            if (isGlassLevelGroup){
                predefinedActions.add(new Scene2(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG));
                predefinedActions.add(new Scene2(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM));
                predefinedActions.add(new Scene2(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG));
                predefinedActions.add(new Scene2(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM));
            } else {
                predefinedActions.add(new Scene2(Scene2.UiMode.LIGHT, currentScene.getGlassSetting()));
                predefinedActions.add(new Scene2(Scene2.UiMode.DARK, currentScene.getGlassSetting()));
            }
        } else {
            // 单独 UiMode（LIGHT / DARK）→ 自身
            if (isGlassLevelGroup) {
                predefinedActions.add(new Scene2(currentScene.getUiMode(), Scene2.GlassSetting.STRONG));
                predefinedActions.add(new Scene2(currentScene.getUiMode(), Scene2.GlassSetting.MEDIUM));
            } else {
                predefinedActions.add(currentScene); // 自身，无需创建
            }
        }

        for (Scene2 predefinedScene : predefinedActions) {
            List<SceneAction> predefinedSceneInputs = sceneActions.get(predefinedScene);
            // Each exact scene gets its own copy of pendingActions, so merging into one key never
            // changes the list stored under another.
            ArrayList<SceneAction> resultList = mergeActions(new ArrayList<>(pendingActions), predefinedSceneInputs);
            sceneActions.put(predefinedScene, resultList);
        }
    }

    /**
     * 提交并执行配置动作。
     * <p>
     * 先提交当前 Scene 的待执行动作，再执行动作：若没有正在构建的 Scene，直接执行 pendingActions；
     * 否则执行 {@link Material} 当前场景对应的动作。
     * <p>
     * 线程约束：必须在主线程调用，否则抛出 GlassException。
     */
    public void apply() {
        // Checked before anything else, so a call from another thread leaves pending actions and
        // stored scenes untouched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new GlassException("apply() 必须在主线程调用");
        }

        // Committing does not empty pendingActions, which lets the next check tell whether this
        // chain recorded scene-scoped actions.
        commitSceneActions();
        // 存在按场景记录的动作时，将 View 与本构建器登记到 Material
        if (currentScene != null && !pendingActions.isEmpty()) {
            // Only chains with scene-scoped actions are registered through Material.saveHost; an
            // unscoped chain just runs once.
            Material.saveHost(boundView, this);
        }
        // 执行当前场景的待执行动作
        executeActions();
        // Resets the chain so the next one starts unscoped; sceneActions is kept for later scene
        // changes, and style and contentType are not reset here.
        currentScene = null;
        pendingActions.clear();
    }

    public void reset() {
        // Drops the View and all listeners but keeps sceneActions; handleSceneChange then returns
        // early because boundView is null, and later setters record nothing.
        this.boundView = null;
        this.errorListener = null;
        this.sceneListener = null;
        this.sceneListeners.clear();
    }

    public void handleSceneChange(Scene2 preScene, Scene2 curScene) {
        // With no stored scene groups or no View there is nothing to replay, and neither listener
        // is called.
        if (sceneActions.isEmpty() || boundView == null) {
            return;
        }

        // 拷贝，避免后续修改污染调用方的 Scene 对象
        Scene2 newPreScene = preScene == null ? null
                : new Scene2(preScene.getUiMode(), preScene.getGlassSetting());
        Scene2 newCurScene = curScene == null ? null
                : new Scene2(curScene.getUiMode(), curScene.getGlassSetting());

        // May lower the glass level of the first copy to moduleGlassSetting and move its former
        // level into the second copy; both listeners receive these adjusted copies.
        refreshGlassSetting(newPreScene, newCurScene);

        // 场景为空或 GlassSetting 为 OFF/WEAK 时先清除材质，其中 WEAK 场景仍执行其动作；
        // 其余情况直接执行该场景的动作。
        if (newPreScene == null || newPreScene.getGlassSetting() == Scene2.GlassSetting.OFF || newPreScene.getGlassSetting() == Scene2.GlassSetting.WEAK) {
            // A null scene or a level of OFF or WEAK first clears the View's material by
            // reflection; a failure there is only logged.
            try {
                ReflectUtils.invokeMethod(boundView, "clearMaterial");
            } catch (Exception e) {
                MaterialLog.errorThrowable("onSceneChanged", "clearMaterial error", e);
            }
            // WEAK still replays any actions stored for it after the clear; OFF and null replay
            // nothing.
            if (newPreScene != null && newPreScene.getGlassSetting() == Scene2.GlassSetting.WEAK) {
                executeSceneActions(newPreScene);
            }
        } else {
            // STRONG, MEDIUM or any other level replays its group directly, without calling
            // clearMaterial.
            executeSceneActions(newPreScene);
        }

        // The single listener is called outside any try block, so an exception from it propagates
        // and dispatchSceneChanged is not reached.
        if (sceneListener != null) {
            sceneListener.onSceneChanged(newPreScene, newCurScene);
        }

        dispatchSceneChanged(newPreScene, newCurScene);
    }

    /**
     * 分发场景切换事件到所有已注册的 {@link Material.SceneListener}。
     *
     * @param oldScene 切换前的场景快照，可能为 null
     * @param newScene 切换后的场景快照，可能为 null
     */
    public final void dispatchSceneChanged(Scene2 oldScene, Scene2 newScene) {
        if (sceneListeners.isEmpty()) return;
        // Iterates over a snapshot so listeners may add or remove listeners while being called;
        // each callback's exception is logged and the rest still run.
        final List<Material.SceneListener> snapshot = new ArrayList<>(sceneListeners);
        for (Material.SceneListener l : snapshot) {
            try {
                l.onSceneChanged(oldScene, newScene);
            } catch (Exception e) {
                MaterialLog.errorThrowable("dispatchSceneChangedListeners", "监听器回调异常", e);
            }
        }
    }

    public MaterialBuilder setMaterial(final int style, final int contentType) {
        // An invalid contentType aborts the whole chain, dropping every action and scene group
        // recorded so far and leaving style at 0 and contentType at 1.
        if (!IndexRange.isValidLevel(contentType)) {
            abortChain("setMaterial", "contentType 取值非法，合法范围为 0~4，当前=" + contentType + "，调用链已终止");
            return this;
        }
        // Stored so later setters in the chain can check it; setMaterialCustomized requires style
        // to be 0.
        this.style = style;
        this.contentType = contentType;
        // The lambda reads the boundView field and resolves style when it runs, so 401 to 406 map
        // to the scene current at that time.
        recordAction("setMaterial", () -> {
            // A false result from the View becomes a GlassException, which executeActions or
            // executeSceneActions report to errorListener.
            if (!(Boolean) ReflectUtils.invokeMethod(boundView, "setMaterial", resolveGlassStyle(style), contentType))
                throw new GlassException("View [" + MaterialLog.describeView(boundView) + "] "
                        + "当前设备不支持模糊效果 "
                        + "或者 style 取值范围不对, style = " + style + " --（setMaterial 返回 false）");
        });
        return this;
    }

    public MaterialBuilder setMaterialAlpha(final float alpha) {
        // 录制时捕获 View，执行时不受 reset() 影响
        final View view = boundView;
        recordAction("setMaterialAlpha", () -> ReflectUtils.invokeMethod(view, "setMaterialAlpha", alpha));
        return this;
    }

    public MaterialBuilder setMaterialFlag(final int flag) {
        final View view = boundView;
        recordAction("setMaterialFlag", () -> ReflectUtils.invokeMethod(view, "setMaterialFlag", flag));
        return this;
    }

    public MaterialBuilder setReducePixel(final int reducePixel) {
        final View view = boundView;
        recordAction("setReducePixel", () -> ReflectUtils.invokeMethod(view, "setReducePixel", reducePixel));
        return this;
    }

    public MaterialBuilder setOptionState(final boolean state) {
        final View view = boundView;
        recordAction("setOptionState", () -> ReflectUtils.invokeMethod(view, "setOptionState", state));
        return this;
    }

    public MaterialBuilder setCornerType(final int type) {
        final View view = boundView;
        recordAction("setCornerType", () -> ReflectUtils.invokeMethod(view, "setCornerType", type));
        return this;
    }

    /**
     * Shares the name setCornerType with the one-argument form, so in a scene group either
     * replaces the other.
     */
    public MaterialBuilder setCornerType(final int type, final int param) {
        final View view = boundView;
        recordAction("setCornerType", () -> ReflectUtils.invokeMethod(view, "setCornerType", type, param));
        return this;
    }

    public MaterialBuilder setMaterialCornerRadius(final float radius) {
        final View view = boundView;
        recordAction("setMaterialCornerRadius", () -> ReflectUtils.invokeMethod(view, "setMaterialCornerRadius", radius));
        return this;
    }

    public MaterialBuilder setMaterialCornerRadius(final float topLeft, final float topRight, final float bottomRight, final float bottomLeft) {
        final View view = boundView;
        recordAction("setMaterialCornerRadius", () -> ReflectUtils.invokeMethod(view, "setMaterialCornerRadius", topLeft, topRight, bottomRight, bottomLeft));
        return this;
    }

    public MaterialBuilder setMaterialCustomized(final MaterialParams params) {
        // Depends on style from an earlier setMaterial or its default 0; any nonzero style aborts
        // the chain.
        if (style != 0) {
            abortChain("setMaterialCustomized", "仅在 style = 0 时生效，当前 style=" + style + "，调用链已终止");
            return this;
        }
        // params.enabled must be true; otherwise the chain is aborted.
        if (!params.enabled) {
            abortChain("setMaterialCustomized", "需要通过 BlurMaskParams.Builder(blurRadius, saturation) 构建，调用链已终止");
            return this;
        }
        final int layersNum = params.layers.size();
        // layersNum is fixed at recording and picks the branch below, while the layers themselves
        // are read from params when the action runs.
        if (layersNum < 1 || layersNum > 3) {
            abortChain("setMaterialCustomized", "蒙层数量必须为 1~3，当前=" + layersNum + "，调用链已终止");
            return this;
        }

        final View view = boundView;
        recordAction("setMaterialCustomized", () -> {
            if (layersNum == 3) {
                ColorStop layer1 = params.layers.get(0);
                ColorStop layer2 = params.layers.get(1);
                ColorStop layer3 = params.layers.get(2);
                ReflectUtils.invokeMethod(view, "setMaterialCustomized",
                        params.radiusX, params.radiusY,
                        layer1.color, layer1.position, layer1.alpha,
                        layer2.color, layer2.position, layer2.alpha,
                        layer3.color, layer3.position, layer3.alpha,
                        params.opacity, params.fusionMode);
            } else if (layersNum == 2) {
                ColorStop layer1 = params.layers.get(0);
                ColorStop layer2 = params.layers.get(1);
                ReflectUtils.invokeMethod(view, "setMaterialCustomized",
                        params.radiusX, params.radiusY,
                        layer1.color, layer1.position, layer1.alpha,
                        layer2.color, layer2.position, layer2.alpha,
                        params.opacity, params.fusionMode);
            } else {
                // One layer is sent in the two-layer form, repeating its color and alpha at
                // position 0f.
                ColorStop layer1 = params.layers.get(0);
                ReflectUtils.invokeMethod(view, "setMaterialCustomized",
                        params.radiusX, params.radiusY,
                        layer1.color, layer1.position, layer1.alpha,
                        layer1.color, 0f, layer1.alpha,
                        params.opacity, params.fusionMode);
            }
        });
        return this;
    }

    public MaterialBuilder setMaterialForceUpdateBg(final boolean update) {
        final View view = boundView;
        recordAction("setMaterialForceUpdateBg", () -> ReflectUtils.invokeMethod(view, "setMaterialForceUpdateBg", update));
        return this;
    }

    public MaterialBuilder setMaterialGroupID(final int id) {
        final View view = boundView;
        recordAction("setMaterialGroupID", () -> ReflectUtils.invokeMethod(view, "setMaterialGroupID", id));
        return this;
    }

    public MaterialBuilder setMaterialGroupID(final int id1, final int id2) {
        final View view = boundView;
        recordAction("setMaterialGroupID", () -> ReflectUtils.invokeMethod(view, "setMaterialGroupID", id1, id2));
        return this;
    }

    public MaterialBuilder setMaterialMaskAdd(MaterialParams params) {
        final int layersNum = params.layers.size();
        // Needs exactly three layers; unlike setMaterialCustomized it checks neither style nor
        // params.enabled.
        if (layersNum != 3) {
            abortChain("setMaterialMaskAdd", "新增蒙层数量必须为3，当前=" + layersNum + "，调用链已终止");
            return this;
        }

        final View view = boundView;
        recordAction("setMaterialMaskAdd", () -> {
            ColorStop layer1 = params.layers.get(0);
            ColorStop layer2 = params.layers.get(1);
            ColorStop layer3 = params.layers.get(2);
            ReflectUtils.invokeMethod(view, "setMaterialMaskAdd",
                    layer1.color, layer1.position, layer1.alpha,
                    layer2.color, layer2.position, layer2.alpha,
                    layer3.color, layer3.position, layer3.alpha);
        });
        return this;
    }

    /**
     * All five setVibrancyEffect overloads share one name, so a scene group keeps only the latest
     * one recorded.
     */
    public MaterialBuilder setVibrancyEffect(final int level) {
        final View view = boundView;
        recordAction("setVibrancyEffect", () -> ReflectUtils.invokeMethod(view, "setVibrancyEffect", level));
        return this;
    }

    public MaterialBuilder setVibrancyEffect(final int dynamicLevel, final int backgroundLevel) {
        final View view = boundView;
        recordAction("setVibrancyEffect", () -> ReflectUtils.invokeMethod(view, "setVibrancyEffect", dynamicLevel, backgroundLevel));
        return this;
    }

    public MaterialBuilder setVibrancyEffect(final int dynamicLevel, final int backgroundLevel, final int adjacentBackgroundLevel) {
        final View view = boundView;
        recordAction("setVibrancyEffect", () -> ReflectUtils.invokeMethod(view, "setVibrancyEffect", dynamicLevel, backgroundLevel, adjacentBackgroundLevel));
        return this;
    }

    public MaterialBuilder setVibrancyEffect(final RuntimeShader shader) {
        final View view = boundView;
        recordAction("setVibrancyEffect", () -> ReflectUtils.invokeMethod(view, "setVibrancyEffect", shader));
        return this;
    }

    public MaterialBuilder setVibrancyEffect(final RuntimeShader shader, final int bgLevel) {
        final View view = boundView;
        recordAction("setVibrancyEffect", () -> ReflectUtils.invokeMethod(view, "setVibrancyEffect", shader, bgLevel));
        return this;
    }

    public MaterialBuilder chooseMaterialBlurIteration(final int iteration) {
        final View view = boundView;
        recordAction("chooseMaterialBlurIteration", () -> ReflectUtils.invokeMethod(view, "chooseMaterialBlurIteration", iteration));
        return this;
    }

    public MaterialBuilder setGlassEffectCustomized(final float normalOpacity, final float lightAreaOpacity) {
        final View view = boundView;
        recordAction("setGlassEffectCustomized", () -> ReflectUtils.invokeMethod(view, "setGlassEffectCustomized", normalOpacity, lightAreaOpacity));
        return this;
    }

    public MaterialBuilder setGlassEffectInnerStrokeLight(final int type, final float width, final float intensity,
                                                          final float distribution, final float softness, final int bgLevel) {
        final View view = boundView;
        recordAction("setGlassEffectInnerStrokeLight", () -> ReflectUtils.invokeMethod(view, "setGlassEffectInnerStrokeLight", type, width, intensity, distribution, softness, bgLevel));
        return this;
    }

    public MaterialBuilder setGlassEffectInnerStrokeLight(final int type, final float width, final float intensity,
                                                          final float distribution, final float softness, final int bgLevel, final float saturation) {
        final View view = boundView;
        recordAction("setGlassEffectInnerStrokeLight", () -> ReflectUtils.invokeMethod(view, "setGlassEffectInnerStrokeLight", type, width, intensity, distribution, softness, bgLevel, saturation));
        return this;
    }

    public MaterialBuilder setGlassEffectInnerStrokeLightRotation(final float degrees) {
        final View view = boundView;
        recordAction("setGlassEffectInnerStrokeLightRotation", () -> ReflectUtils.invokeMethod(view, "setGlassEffectInnerStrokeLightRotation", degrees));
        return this;
    }

    public MaterialBuilder setBlurDynamicColorParams(final float endAlpha, final float startAlpha,
                                                     final float minBrightness, final float maxBrightness,
                                                     final float minSaturation, final float maxSaturation) {
        final View view = boundView;
        recordAction("setBlurDynamicColorParams", () -> ReflectUtils.invokeMethod(view, "setBlurDynamicColorParams", endAlpha, startAlpha, minBrightness, maxBrightness, minSaturation, maxSaturation));
        return this;
    }

    public MaterialBuilder setBlurDynamicColorParams(final int dynamicStyle) {
        // Negative values abort the chain; 0 and up are passed on unchanged.
        if (dynamicStyle < 0) {
            abortChain("setBlurDynamicColorParams", "dynamicStyle 取值非法，style < 0，当前=" + dynamicStyle + "，调用链已终止");
            return this;
        }
        final View view = boundView;
        recordAction("setBlurDynamicColorParams", () -> ReflectUtils.invokeMethod(view, "setBlurDynamicColorParams", dynamicStyle));
        return this;
    }

    public MaterialBuilder enableMaterialG2Style(final boolean enable) {
        final View view = boundView;
        recordAction("enableMaterialG2Style", () -> ReflectUtils.invokeMethod(view, "enableMaterialG2Style", enable));
        return this;
    }

    /**
     * 中断调用链：记录错误日志、触发 errorListener 回调，并清空本次链路的全部已录制配置。
     * <p>
     * 前置条件不满足时调用，与 {@link #reset()} 不同仍保留 {@code boundView} 和 {@code errorListener}。
     */
    public final void abortChain(String method, String message) {
        // errorListener is called only while a View is still bound, but the log entry is always
        // written.
        GlassException e = new GlassException(message);
        MaterialLog.errorThrowable(method, "前置条件不满足，终止调用链", e);
        if (errorListener != null && boundView != null) {
            errorListener.onError(boundView, method, e);
        }
        // 清空全部场景的已绑定动作（含 current scene 的待提交 pendingActions）
        for (List<SceneAction> actions : sceneActions.values()) {
            actions.clear();
        }
        sceneActions.clear();
        pendingActions.clear();
        // 重置 setMaterial 暂存字段，避免残留值影响下一条链
        this.style = 0;
        // Resets style to 0 and contentType to 1, so a following setMaterialCustomized passes its
        // style check.
        this.contentType = 1;
    }

    /**
     * 场景切换时，若模块级 GlassSetting 的级别低于当前场景的级别，
     * 则以模块级 GlassSetting 替换当前场景的 GlassSetting，并把原值写入另一个场景。
     */
    public final void refreshGlassSetting(Scene2 prevScene, Scene2 newScene) {
        // Without a module level or a scene there is nothing to compare.
        if (moduleGlassSetting == null || prevScene == null) {
            return;
        }
        // Levels run STRONG 0, MEDIUM 1, WEAK 2, OFF 3, with null and any other value counted as
        // 3, so a higher number means a weaker setting.
        int curLevel = GlassLevels.toLevel(prevScene.getGlassSetting());
        int effectiveLevel = GlassLevels.toLevel(moduleGlassSetting);

        // Example: scene MEDIUM (1) and module WEAK (2) give 2 > 1, so newScene takes MEDIUM and
        // prevScene becomes WEAK; a module level of STRONG (0) can never be greater and never
        // changes anything.
        if (effectiveLevel > curLevel) {
            newScene.setGlassSetting(prevScene.getGlassSetting());
            prevScene.setGlassSetting(moduleGlassSetting);
        }
        MaterialLog.debug("refreshBuilderGlassSetting end",
                "realLevel : " + curLevel + " ---moduleLevel : " + effectiveLevel
                        + "---curScene: " + prevScene.toString());
    }
}
