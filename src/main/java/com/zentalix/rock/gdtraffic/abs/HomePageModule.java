/*
 * Holds one home-screen module: the view it is attached to, an icon resource id, a display name,
 * and three flags (disabled, hot, new) that start false and are changed only through the setters.
 * Subclasses must supply doClickAction. disableAction and doLongClickAction have default behaviour
 * that subclasses may override. The class itself never reads its flags, so whatever shows the
 * module decides when disableAction runs instead of doClickAction.
 */
package com.zentalix.rock.gdtraffic.abs;

import android.view.View;
import android.widget.Toast;

/**
 * 首页功能模块：按钮、图标、名称及状态（不可用、热门、新开通）
 */
public abstract class HomePageModule {

    private View moduleButton;
    private int moduleImage;
    private String moduleName;
    private boolean disableModuleOpera = false;
    private boolean hotModule = false;
    private boolean newModule = false;

    public HomePageModule(View moduleButton, int moduleImage, String moduleName) {
        this.moduleButton = moduleButton;
        this.moduleImage = moduleImage;
        this.moduleName = moduleName;
    }

    /**
     * Runs when the module is clicked and is not disabled; each subclass defines what happens.
     */
    public abstract void doClickAction();

    /**
     * 模块不可用时点击
     */
    public void disableAction() {
        // The toast takes its Context from moduleButton, so the button given to the constructor
        // must not be null when this runs.
        Toast.makeText(moduleButton.getContext(), "该功能暂不可用", Toast.LENGTH_SHORT).show();
    }

    /**
     * 长按：默认不处理
     */
    public boolean doLongClickAction() {
        // Returns false so the long click counts as not handled; a subclass returns true to
        // consume it.
        return false;
    }

    public View getModuleButton() {
        return moduleButton;
    }

    public int getModuleImage() {
        return moduleImage;
    }

    public String getModuleName() {
        return moduleName;
    }

    public boolean isDisableModuleOpera() {
        return disableModuleOpera;
    }

    public void setDisableModuleOpera(boolean disableModuleOpera) {
        this.disableModuleOpera = disableModuleOpera;
    }

    public boolean isHotModule() {
        return hotModule;
    }

    public void setHotModule(boolean hotModule) {
        this.hotModule = hotModule;
    }

    public boolean isNewModule() {
        return newModule;
    }

    public void setNewModule(boolean newModule) {
        this.newModule = newModule;
    }
}
