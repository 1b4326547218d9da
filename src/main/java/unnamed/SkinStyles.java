/*
 * Holds one set of scene2d widget styles, each a public field that any holder of the instance
 * reads and assigns directly. The constructor keeps only the game and builds no style, so every
 * style field is null until something assigns it. Several widgets get two styles side by side:
 * plain and toggle buttons and text buttons, plain and vertical split panes, plain and round
 * progress bars and sliders, and window and dialog styles.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * The scene2d widget styles built from the skin's default drawables; MainGame.loadAssets() fills
 * every field.
 */
public final class SkinStyles {
    /**
     * The game passed to the constructor; nothing in this class reads it.
     */
    public MainGame game;
    public Button.ButtonStyle buttonStyle;
    public Button.ButtonStyle toggleButtonStyle;
    public TextButton.TextButtonStyle textButtonStyle;
    public TextButton.TextButtonStyle toggleTextButtonStyle;
    public ScrollPane.ScrollPaneStyle scrollPaneStyle;
    public SelectBox.SelectBoxStyle selectBoxStyle;
    public SplitPane.SplitPaneStyle verticalSplitPaneStyle;
    public SplitPane.SplitPaneStyle splitPaneStyle;
    public Window.WindowStyle windowStyle;
    public Window.WindowStyle dialogStyle;
    public ProgressBar.ProgressBarStyle progressBarStyle;
    public ProgressBar.ProgressBarStyle roundProgressBarStyle;
    public Slider.SliderStyle sliderStyle;
    public Slider.SliderStyle roundSliderStyle;
    public Label.LabelStyle labelStyle;
    public TextField.TextFieldStyle textFieldStyle;
    public CheckBox.CheckBoxStyle checkBoxStyle;
    public List.ListStyle listStyle;
    public Touchpad.TouchpadStyle touchpadStyle;
    public Tree.TreeStyle treeStyle;

    /**
     * Assigns no style, so reading a style before it is set yields null.
     */
    public SkinStyles(MainGame game) {
        this.game = game;
    }
}
