/*
 * Lets the user tune five blur-level coefficients and a preview font size, and shows each level as
 * a live preview beside an unblurred level-0 reference. onCreate reloads the coefficients from the
 * BlurConfigManager instance and binds the views. It then puts the stored values into the seek
 * bars before any listener is attached, attaches the listeners and renders everything once. Each
 * listener writes its change straight into the manager and redraws only what that change affects.
 * Tapping a level row opens the erode page; on return, and on every resume, the manager is
 * reloaded from prefs and the previews are redrawn.
 */
package com.vivo.vbluropt.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.vbluropt.R;
import com.vivo.vbluropt.view.BlurOptTextView;

import blur.BlurConfigManager;

import raldetia.RaldeTia;

import blur.util.VbluroptLog;

/**
 * 模糊等级配置页：配置 Blur 1-5 级模糊程度
 */
public class BlurLevelConfigActivity extends AppCompatActivity {

    /**
     * Preview size in sp, shared by the size label, the view sizing in applyFontSizeLayout and the
     * blur and erode pixel sizes the manager computes from it.
     */
    public float fontSize;
    /**
     * Text drawn in every preview; if it is empty, applyPreviewText draws "Aa" instead.
     */
    public String previewText;

    public TextView coeffInfoText;
    public BlurOptTextView level0Text;  // 预览输入的原始文字（0 腐蚀 + 0 模糊）
    public EditText previewEdit;
    public SeekBar fontSizeSeekBar;
    public TextView fontSizeLabel;

    /**
     * Index i of these four arrays belongs to blur level i + 1; bindViews fills all four in one
     * loop from id tables of the same length.
     */
    public final BlurOptTextView[] levelViews = new BlurOptTextView[5];
    public final SeekBar[] blurSeekBars = new SeekBar[5];
    public final TextView[] blurLabels = new TextView[5];
    public final TextView[] erodeInfoViews = new TextView[5];  // 各等级下方的腐蚀系数参考信息

    /**
     * Obtained from BlurConfigManager.getInstance(), which the erode page also calls; both pages
     * read and write coefficients and the font size through it.
     */
    public final BlurConfigManager coefficients = BlurConfigManager.getInstance();

    /**
     * Guards the coefficient dump in loadCoefficients so it is logged at most once per activity
     * instance.
     */
    public boolean coefficientsLogged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur_level_config);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("OS7帧模糊配置");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only warns; the page is still built and the previews are still driven below API 33.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(this, "当前设备 API < 33，RenderEffect 不可用", Toast.LENGTH_LONG).show();
        }

        // Must run before loadCoefficients so the seek bars and preview text start from the
        // persisted values.
        coefficients.loadFromPrefs();

        // Order matters: loadCoefficients sets the seek bar progress and the edit text before the
        // setup methods attach listeners, so those first values do not write back into the manager
        // or trigger partial redraws; refreshAll then draws everything once.
        bindViews();
        loadCoefficients();
        setupPreviewWatcher();
        setupFontSizeSeekBar();
        setupBlurSeekBars();
        setupLevelClicks();
        setupDemoButton();

        refreshAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 返回本页时，重新加载系数并刷新所有预览
        coefficients.loadFromPrefs();
        // Coefficients may have been changed and saved by the erode page, so the info text, erode
        // info and previews are rebuilt from the reloaded values.
        updateInfoText();
        updateErodeInfo();
        refreshAllLevels();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void bindViews() {
        coeffInfoText = findViewById(R.id.tvCoeffInfo);
        level0Text = findViewById(R.id.tvLevel0);
        previewEdit = findViewById(R.id.etPreviewText);
        fontSizeSeekBar = findViewById(R.id.seekBarFontSize);
        fontSizeLabel = findViewById(R.id.tvFontSizeLabel);

        // Parallel id tables: entry i of each table is the view for level i + 1.
        int[] levelIds = {R.id.tvLevel1, R.id.tvLevel2, R.id.tvLevel3, R.id.tvLevel4, R.id.tvLevel5};
        int[] seekIds = {R.id.seekBarBlur1, R.id.seekBarBlur2, R.id.seekBarBlur3, R.id.seekBarBlur4, R.id.seekBarBlur5};
        int[] labelIds = {R.id.tvBlurLabel1, R.id.tvBlurLabel2, R.id.tvBlurLabel3, R.id.tvBlurLabel4, R.id.tvBlurLabel5};
        int[] erodeInfoIds = {R.id.tvErodeInfo1, R.id.tvErodeInfo2, R.id.tvErodeInfo3, R.id.tvErodeInfo4, R.id.tvErodeInfo5};

        for (int i = 0; i < 5; i++) {
            levelViews[i] = findViewById(levelIds[i]);
            blurSeekBars[i] = findViewById(seekIds[i]);
            blurLabels[i] = findViewById(labelIds[i]);
            erodeInfoViews[i] = findViewById(erodeInfoIds[i]);
        }
    }

    public final void loadCoefficients() {
        fontSize = coefficients.getDefaultSize();
        // The font-size bar works in RaldeTia offset units; the listener maps progress back to sp
        // with RaldeTia.offsetToFloat.
        fontSizeSeekBar.setProgress(RaldeTia.floatToOffset(fontSize));

        previewText = coefficients.getSampleText();
        previewEdit.setText(previewText);

        for (int i = 0; i < 5; i++) {
            // Coefficients are addressed by level 1 to 5, hence i + 1; the bar position comes from
            // floatToPercentCoarse, which the listener reverses with percentToCoarseFloat.
            float coeff = coefficients.getBlurCoefficient(i + 1);
            blurSeekBars[i].setProgress(RaldeTia.floatToPercentCoarse(coeff));
        }

        // 日志只输出一次
        if (!coefficientsLogged) {
            coefficientsLogged = true;
            // Dumps the coefficient source and all five blur and erode coefficients as one line
            // each, e.g. "BlurCoeff: B1=…, B2=…".
            VbluroptLog.logDebug("BlurLevelConfigActivity",
                "=== BlurOpt Coefficients (coeffSource=" + coefficients.getCoeffSource() + ") ===");
            StringBuilder blurMsg = new StringBuilder("BlurCoeff: ");
            for (int i = 1; i <= 5; i++) {
                blurMsg.append("B").append(i).append("=").append(coefficients.getBlurCoefficient(i));
                if (i < 5) blurMsg.append(", ");
            }
            VbluroptLog.logDebug("BlurLevelConfigActivity", blurMsg.toString());
            StringBuilder erodeMsg = new StringBuilder("ErodeCoeff: ");
            for (int i = 1; i <= 5; i++) {
                erodeMsg.append("E").append(i).append("=").append(coefficients.getErodeCoefficient(i));
                if (i < 5) erodeMsg.append(", ");
            }
            VbluroptLog.logDebug("BlurLevelConfigActivity", erodeMsg.toString());
        }
    }

    public final void refreshAll() {
        // %.0f rounds to whole sp, e.g. 24.4 is shown as "24sp".
        fontSizeLabel.setText(String.format("文本/圆形大小: %.0fsp", fontSize));
        for (int i = 0; i < 5; i++) {
            float coeff = coefficients.getBlurCoefficient(i + 1);
            blurLabels[i].setText(String.format("模糊系数: %.3f（范围 0.01 ~ 0.30）", coeff));
        }
        updateErodeInfo();
        updateInfoText();
        applyPreviewText();
        applyFontSizeLayout();
        refreshAllLevels();
    }

    /**
     * 刷新模糊等级预览帧：level0 不腐蚀不模糊，其余按各等级模糊大小显示
     */
    public final void refreshAllLevels() {
        // Level 0 is the reference: erode 0 and blur 0, so it shows the raw text; post queues the
        // call on the view instead of running it inside this pass.
        level0Text.post(() -> level0Text.setErodeAndBlur(0f, true, 0.1f, 0f));
        for (int i = 0; i < 5; i++) {
            applyLevel(i);
        }
    }

    /**
     * Builds three lines: a header with the coefficient source and font size, then each blur level
     * as coefficient to 3 decimals plus its computed size to 1 decimal in px, then the same for
     * the erode levels.
     */
    public final void updateInfoText() {
        StringBuilder sb = new StringBuilder();
        sb.append("vbluropt v").append("1.0.0.9");
        sb.append("  |  source=").append(coefficients.getCoeffSource());
        sb.append("  |  fontSize=").append(String.format("%.0f", fontSize)).append("sp\n");

        // 第一行：模糊系数
        sb.append("Blur:  ");
        for (int i = 1; i <= 5; i++) {
            if (i > 1) sb.append("  ");
            float bs = coefficients.calcBlurSize(i, fontSize);
            sb.append("B").append(i).append("=").append(String.format("%.3f", coefficients.getBlurCoefficient(i)));
            sb.append("(").append(String.format("%.1fpx", bs)).append(")");
        }
        sb.append("\n");

        // 第二行：腐蚀系数
        sb.append("Erode: ");
        for (int i = 1; i <= 5; i++) {
            if (i > 1) sb.append("  ");
            float es = coefficients.calcErodeSize(i, fontSize);
            sb.append("E").append(i).append("=").append(String.format("%.3f", coefficients.getErodeCoefficient(i)));
            sb.append("(").append(String.format("%.1fpx", es)).append(")");
        }

        coeffInfoText.setText(sb.toString());
    }

    /** 更新各等级下方的腐蚀系数参考信息（腐蚀是全局的，详细配置在腐蚀等级页） */
    public final void updateErodeInfo() {
        // Erode coefficients are not per blur level, so the same string is built once and set on
        // all five info views.
        StringBuilder sb = new StringBuilder("腐蚀系数: ");
        for (int i = 1; i <= 5; i++) {
            float ec = coefficients.getErodeCoefficient(i);
            if (i > 1) sb.append(" | ");
            sb.append("E").append(i).append("=").append(String.format("%.3f", ec));
        }
        String infoText = sb.toString();
        for (int i = 0; i < 5; i++) {
            erodeInfoViews[i].setText(infoText);
        }
    }

    public final void applyPreviewText() {
        // Guards against an empty sample text from the manager; the watcher itself never stores an
        // empty string.
        String text = previewText.isEmpty() ? "Aa" : previewText;
        level0Text.setText(text);
        for (BlurOptTextView view : levelViews) {
            view.setText(text);
        }
    }

    public final void applyLevel(int index) {
        // Blur spread depends on both the level and the current font size, so every font-size
        // change must call this again for each level, as refreshAllLevels does.
        float spread = coefficients.calcBlurSize(index + 1, fontSize);
        BlurOptTextView view = levelViews[index];
        // spread is captured when applyLevel runs, so the posted call uses the size computed from
        // the font size and coefficient at that moment.
        view.post(() -> view.setErodeAndBlur(0f, true, 0.1f, spread));
    }

    public final void applyFontSizeLayout() {
        float density = getResources().getDisplayMetrics().density;
        // Each preview is a square twice the font size, e.g. 24 sp at density 3.0 gives (int)(24 ×
        // 3.0 × 2) = 144 px.
        int sizePx = (int) (fontSize * density * 2.0f);

        applyViewSize(level0Text, sizePx);
        for (BlurOptTextView view : levelViews) {
            applyViewSize(view, sizePx);
        }
    }

    public final void applyViewSize(BlurOptTextView view, int sizePx) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = sizePx;
        lp.height = sizePx;
        view.setLayoutParams(lp);
        // Text is drawn at 0.45 of the configured size, e.g. 24 sp gives 10.8 sp inside a 144 px
        // square.
        view.setTextSize(fontSize * 0.45f);
    }

    public final void setupPreviewWatcher() {
        previewEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Whitespace-only input trims to empty and falls back to "Aa", and that fallback
                // is also saved as the sample text.
                String text = s.toString().trim();
                previewText = text.isEmpty() ? "Aa" : text;
                coefficients.setSampleText(previewText);
                applyPreviewText();
            }
        });
    }

    public final void setupFontSizeSeekBar() {
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called both for drags and for programmatic setProgress; the local size and all
                // previews follow either way.
                fontSize = RaldeTia.offsetToFloat(progress);
                fontSizeLabel.setText(String.format("文本/圆形大小: %.0fsp", fontSize));
                // Only user drags are saved to the manager, so a programmatic setProgress does not
                // overwrite the stored default size.
                if (fromUser) {
                    coefficients.setDefaultSize(fontSize);
                }
                // Sizes are applied first, then the info text and blur spreads are recomputed for
                // the new font size.
                applyFontSizeLayout();
                updateInfoText();
                refreshAllLevels();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public final void setupBlurSeekBars() {
        for (int i = 0; i < 5; i++) {
            final int level = i + 1;
            final int idx = i;
            blurSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Writes the coefficient on every progress change, programmatic ones included,
                    // which is why the listener is attached only after loadCoefficients has set
                    // the initial progress.
                    float coeff = RaldeTia.percentToCoarseFloat(progress);
                    coefficients.setBlurCoefficient(level, coeff);
                    blurLabels[idx].setText(String.format("模糊系数: %.3f（范围 0.01 ~ 0.30）", coeff));
                    updateInfoText();
                    // Only this level's preview is redrawn; other levels and the erode info do not
                    // depend on this coefficient.
                    applyLevel(idx);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }
    }

    public final void setupLevelClicks() {
        int[] layoutIds = {R.id.layoutLevel1, R.id.layoutLevel2, R.id.layoutLevel3, R.id.layoutLevel4, R.id.layoutLevel5};
        for (int i = 0; i < 5; i++) {
            // Levels 1 to 5 are passed, so the erode page previews its erode values under the blur
            // level of the tapped row.
            final int level = i + 1;
            findViewById(layoutIds[i]).setOnClickListener(v -> {
                Intent intent = new Intent(BlurLevelConfigActivity.this, ErodeLevelConfigActivity.class);
                intent.putExtra(ErodeLevelConfigActivity.EXTRA_BLUR_LEVEL, level);
                // Request code 100 is the value of REQUEST_CODE_ERODE checked in onActivityResult.
                startActivityForResult(intent, 100);
            });
        }
    }

    private static final int REQUEST_CODE_ERODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored and nothing is reloaded.
        if (requestCode == REQUEST_CODE_ERODE) {
            // 腐蚀等级页返回，重新加载系数并刷新
            coefficients.loadFromPrefs();
            // Erode coefficients may have changed on the erode page, so the erode info and
            // previews are rebuilt after the reload.
            updateErodeInfo();
            refreshAllLevels();
        }
    }

    public final void setupDemoButton() {
        // Registers a click listener with an empty body, so tapping the button has no effect.
        findViewById(R.id.btnGoDemo).setOnClickListener(v -> {
            // 点击无操作
        });
    }
}
