/*
 * Edits the five erode coefficients, which the manager keeps for all blur levels, and previews
 * them under the single blur level passed in by the launching intent. onCreate reloads from prefs,
 * binds views and seeds the seek bars before their listeners are attached. updateLabels then sets
 * the text, sizes the views and applies blur plus erode. Each detail row has a matching summary
 * card, and both are redrawn from the same computed sizes so they show the same effect. Font-size
 * drags are saved with setDefaultSize, which the blur page reads back on load.
 */
package com.vivo.vbluropt.config;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.vbluropt.R;
import com.vivo.vbluropt.view.BlurOptTextView;

import blur.BlurConfigManager;

import raldetia.RaldeTia;

/**
 * 腐蚀等级配置页：配置 Erode 1-5 级腐蚀程度
 *
 * 预览使用从模糊等级页传入的模糊等级。
 */
public class ErodeLevelConfigActivity extends AppCompatActivity {

    /**
     * Intent key for the blur level, which the blur page sets to a value from 1 to 5.
     */
    public static final String EXTRA_BLUR_LEVEL = "extra_blur_level";

    /**
     * 1-based blur level used for every preview on this page; read once in onCreate.
     */
    public int level;

    public float fontSize;
    public String previewText;

    public BlurOptTextView level0View;
    public SeekBar erodeFontSizeSeekBar;
    public TextView fontSizeLabel;

    /**
     * summaryViews and levelViews share indexing: index i shows erode level i + 1.
     */
    public final BlurOptTextView[] summaryViews = new BlurOptTextView[5];
    public final BlurOptTextView[] levelViews = new BlurOptTextView[5];
    public final SeekBar[] erodeSeekBars = new SeekBar[5];
    public final TextView[] erodeLabels = new TextView[5];

    public final BlurConfigManager coefficients = BlurConfigManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erode_level_config);

        // A missing extra falls back to blur level 1.
        level = getIntent().getIntExtra(EXTRA_BLUR_LEVEL, 1);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("腐蚀等级配置");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(this, "当前设备 API < 33，RenderEffect 不可用", android.widget.Toast.LENGTH_LONG).show();
        }

        // Must run before loadCoefficients so the seek bars start from the persisted values.
        coefficients.loadFromPrefs();

        // Seek bar progress is set before setupFontSizeSeekBar and setupErodeSeekBars attach
        // listeners, so those first values are not written back; updateLabels then draws
        // everything once.
        bindViews();
        loadCoefficients();
        setupFontSizeSeekBar();
        setupErodeSeekBars();
        updateLabels();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void bindViews() {
        level0View = findViewById(R.id.tvErodeLevel0);
        erodeFontSizeSeekBar = findViewById(R.id.seekBarErodeFontSize);
        fontSizeLabel = findViewById(R.id.tvErodeFontSizeLabel);

        // 设置页面标题：腐蚀等级配置（腐蚀全局共享）
        TextView tvTitle = findViewById(R.id.tvErodePageTitle);
        // The title is set in code and overrides whatever the layout holds for this view.
        tvTitle.setText("腐蚀等级配置（所有模糊等级共享）");

        int[] summaryIds = {R.id.tvSummaryErode1, R.id.tvSummaryErode2, R.id.tvSummaryErode3, R.id.tvSummaryErode4, R.id.tvSummaryErode5};
        for (int i = 0; i < 5; i++) {
            summaryViews[i] = findViewById(summaryIds[i]);
        }

        int[] levelIds = {R.id.tvErodeLevel1, R.id.tvErodeLevel2, R.id.tvErodeLevel3, R.id.tvErodeLevel4, R.id.tvErodeLevel5};
        int[] seekIds = {R.id.seekBarErode1, R.id.seekBarErode2, R.id.seekBarErode3, R.id.seekBarErode4, R.id.seekBarErode5};
        int[] labelIds = {R.id.tvErodeLabel1, R.id.tvErodeLabel2, R.id.tvErodeLabel3, R.id.tvErodeLabel4, R.id.tvErodeLabel5};

        for (int i = 0; i < 5; i++) {
            levelViews[i] = findViewById(levelIds[i]);
            erodeSeekBars[i] = findViewById(seekIds[i]);
            erodeLabels[i] = findViewById(labelIds[i]);
        }
    }

    private void loadCoefficients() {
        fontSize = coefficients.getDefaultSize();
        // Uses the same RaldeTia offset mapping as the blur page, so both pages put the bar at the
        // same position for the same size.
        erodeFontSizeSeekBar.setProgress(RaldeTia.floatToOffset(fontSize));
        previewText = coefficients.getSampleText();

        // 加载腐蚀系数（腐蚀是全局的）
        for (int i = 0; i < 5; i++) {
            float ec = coefficients.getErodeCoefficient(i + 1);
            // Erode values use the Fine conversion, reversed by percentToFineFloat in the
            // listener, while the blur page uses the Coarse pair.
            erodeSeekBars[i].setProgress(RaldeTia.floatToPercentFine(ec));
        }
    }

    private void updateLabels() {
        fontSizeLabel.setText(String.format("文本/圆形大小: %.0fsp", fontSize));
        for (int i = 0; i < 5; i++) {
            float ec = coefficients.getErodeCoefficient(i + 1);
            erodeLabels[i].setText(String.format("腐蚀系数: %.3f（范围 0.01 ~ 0.15）", ec));
        }
        updatePreviewText();
        applyLayout();
        applyErodeToAll();
    }

    private void updatePreviewText() {
        // Falls back to "Aa" when the stored sample text is empty.
        String text = previewText.isEmpty() ? "Aa" : previewText;
        level0View.setText(text);
        for (BlurOptTextView view : levelViews) {
            view.setText(text);
        }
        // 摘要卡片同样显示预览文本
        for (int i = 0; i < 5; i++) {
            // Summary cards show the same text as the detail rows.
            summaryViews[i].setText(text);
        }
    }

    /**
     * 刷新腐蚀页预览：level0 只显示当前模糊等级的模糊，其余叠加各腐蚀等级。
     */
    private void applyErodeToAll() {
        // The blur size depends only on the page's blur level and the font size, so it is computed
        // once for the reference view.
        float curLevelBlurSize = coefficients.calcBlurSize(level, fontSize);

        // level0View 使用当前模糊等级的模糊大小，腐蚀为 0（只展示模糊效果）
        level0View.post(() -> level0View.setErodeAndBlur(0f, true, 0.1f, curLevelBlurSize));

        for (int i = 0; i < 5; i++) {
            // Each erode level redraws both its detail row and its summary card.
            applyErodeLevel(i);
            applySummaryErode(i);
        }
    }

    private void setupFontSizeSeekBar() {
        erodeFontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for programmatic progress changes; only drags are saved
                // below.
                fontSize = RaldeTia.offsetToFloat(progress);
                fontSizeLabel.setText(String.format("文本/圆形大小: %.0fsp", fontSize));
                if (fromUser) {
                    coefficients.setDefaultSize(fontSize);
                }
                // Sizes are applied before the blur and erode sizes are recomputed for the new
                // font size.
                applyLayout();
                applyErodeToAll();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public final void setupErodeSeekBars() {
        for (int i = 0; i < 5; i++) {
            final int erodeLevel = i + 1;
            final int idx = i;
            erodeSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Writes the coefficient on every progress change, programmatic ones included,
                    // which is why the listener is attached after loadCoefficients.
                    float ec = RaldeTia.percentToFineFloat(progress);
                    coefficients.setErodeCoefficient(erodeLevel, ec);
                    erodeLabels[idx].setText(String.format("腐蚀系数: %.3f（范围 0.01 ~ 0.15）", ec));
                    // Only this level's row and card are redrawn; the reference view carries no
                    // erode and is unaffected.
                    applyErodeLevel(idx);
                    applySummaryErode(idx);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }
    }

    private void applyLayout() {
        float density = getResources().getDisplayMetrics().density;
        // Example at 24 sp and density 3.0: squares are (int)144.0 = 144 px and summary cards are
        // (int)86.4 = 86 px tall.
        int sizePx = (int) (fontSize * density * 2.0f);
        int heightPx = (int) (fontSize * density * 1.2f);

        applyViewSize(level0View, sizePx, fontSize * 0.45f);
        for (BlurOptTextView view : levelViews) {
            applyViewSize(view, sizePx, fontSize * 0.45f);
        }
        // 摘要卡片：只设置高度，字号缩小
        for (BlurOptTextView view : summaryViews) {
            android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = heightPx;
            view.setLayoutParams(lp);
            // Card width is left to the layout; text is drawn at 0.3 of the font size, e.g. 24 sp
            // gives 7.2 sp.
            view.setTextSize(fontSize * 0.3f);
        }
    }

    public final void applyErodeLevel(int erodeIndex) {
        // 只展示当前模糊分级（Level）+ 当前腐蚀分级(erodeIndex) 的效果
        float humBlurSize = coefficients.calcBlurSize(level, fontSize);
        // The blur comes from the page's fixed level and the erode from this row; e.g. index 2
        // pairs erode level 3 with the passed blur level.
        float erodeSize = coefficients.calcErodeSize(erodeIndex + 1, fontSize);
        BlurOptTextView view = levelViews[erodeIndex];
        // Both sizes are captured before posting, so the queued call uses the values current when
        // applyErodeLevel ran.
        view.post(() -> view.setErodeAndBlur(erodeSize, true, 0.1f, humBlurSize));
    }

    public final void applySummaryErode(int erodeIndex) {
        // 摘要区与详细区保持一致，实时生效
        float humBlurSize = coefficients.calcBlurSize(level, fontSize);
        // Same computation as applyErodeLevel, so a card always matches its detail row.
        float erodeSize = coefficients.calcErodeSize(erodeIndex + 1, fontSize);
        BlurOptTextView view = summaryViews[erodeIndex];
        view.post(() -> view.setErodeAndBlur(erodeSize, true, 0.1f, humBlurSize));
    }

    public final void applyViewSize(BlurOptTextView view, int sizePx, float textSizeSp) {
        // Takes the text size as a parameter, because the summary cards are sized by a separate
        // loop in applyLayout.
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = sizePx;
        lp.height = sizePx;
        view.setLayoutParams(lp);
        view.setTextSize(textSizeSp);
    }
}
