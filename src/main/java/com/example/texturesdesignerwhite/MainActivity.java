/*
 * Runs the single screen of a texture-pack builder. It wires layout views into fields, restores
 * saved settings, and collects a texture ZIP, JSON or ZIP model files, mapping tables and custom
 * normal PNGs through activity-result launchers. A chosen ZIP becomes a TreeNode tree through
 * ZipUtils.buildTreeFromZip. The user reshapes that tree with TreeAdapter clicks, drag and drop,
 * and long-press dialogs that set per-node parallax, height contrast, whitelist flags, normal
 * profiles and group membership. startBuild reads every control, saves it through ConfigManager,
 * serialises the enabled normal profiles and groups to JSON, and passes all of it with rootNode
 * and importedJEModels to ZipUtils.processZip. Callbacks from ZipUtils reach the views through
 * runOnUiThread, and every status message goes through log().
 */
package com.example.texturesdesignerwhite;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * Every control is a nullable field and each use is guarded by a null check, so a layout lacking a
 * view only loses that feature. For such a view, startBuild substitutes a fixed default.
 */
public class MainActivity extends AppCompatActivity {
    private TextView tvLog, tvFileInfo, tvParallaxValue, tvBlendWeight, tvNormalAlpha, tvNormalContrast;
    private EditText etPackName, etTargetSize, etNormalSuffix, etPbrSuffix, etSearch;
    private View btnClearSearch;
    /**
     * In startBuild, switches read as "== null ||" count as on when their view is absent, and
     * those read as "!= null &&" count as off.
     */
    private Switch swNonQuad, swKeepSource, swAutoTerrain, swAutoBlocks, swAutoPreloadTextures, swAutoManifest, swOverwriteManifest, swUseQuadWhitelist, swNonBlocksQuad;
    private Switch swUVRemap, swUseClientEntity, swGenerateBehaviorPack, swModifyPBR, swNameConvert, swBeToJe;
    private Switch swBlendNormal, swAfEnable, swAfPBR, swAfNormal, swNormalizeAlpha, swInvertHeight;
    private Switch swSoftenEdges, swParallaxBevel; // 像素斜面边角、视差斜面平滑开关
    private SeekBar sbParallax, sbBlendWeight, sbNormalAlpha, sbNormalContrast;
    private RadioButton rbJtb, rbBtj, rbVitreous, rbJava, rbBlockModel, rbEntityModel;
    private RadioGroup rgNonQuadTarget, rgModelType;
    private Spinner spPbrR, spPbrG, spPbrB, spTheme;
    /**
     * Root of the tree shown in rvTree. It is replaced whole when a ZIP is parsed, changed in
     * place by the node dialogs and the drag handler, and handed to processZip at build time.
     */
    private TreeNode rootNode;
    private TreeAdapter adapter;
    private RecyclerView rvTree, rvCustomNormals, rvNormalGroups;
    private NormalGroupAdapter groupAdapter;
    private SimpleNormalAdapter customNormalAdapter;
    private CustomNormalManager normalManager;
    private NormalProfileManager profileManager;
    private NormalGroupManager groupManager;
    /**
     * Set only by filePicker. startBuild may run with it still null when JE models were imported,
     * while showQuadPreview refuses to run without it.
     */
    private Uri selectedZipUri = null;
    private ConfigManager config;
    /**
     * Index into ThemeManager.THEMES, persisted under the key themeIndex and range-checked on
     * load.
     */
    private int currentThemeIndex = 0;

    private View panelInput, panelLayout, panelNormal, panelPBR, panelAutoFill, panelConvert;
    private View menuInput, menuLayout, menuNormal, menuPBR, menuAutoFill, menuConvert;
    /**
     * Kept in the same order as menuButtons and the panel array in switchPanelWithAnimation, so
     * index i in each refers to the same tab.
     */
    private View[] menuIndicators;
    private View[] menuButtons;
    private Switch swWhiteoutBlend;
    private Switch swUseAABB;

    private Button btnImportJEmodels;
    /**
     * Maps a sanitised, lowercase name ending in .json to that file's text. Being static, it
     * belongs to the class rather than to one activity instance. handleSelectedJEModels clears it
     * at the start of every import, so a new pick replaces the previous set.
     */
    private static Map<String, String> importedJEModels = new HashMap<>();

    /**
     * Registered in a field initializer, which runs during construction, before the activity
     * starts, as registerForActivityResult requires. The three launchers below follow the same
     * pattern.
     */
    private final ActivityResultLauncher<Intent> modelFilePicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a successful pick that carries data is processed, so cancelling the picker
                // keeps the previous import.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    handleSelectedJEModels(result.getData());
                }
            });

    /**
     * Remembers the chosen ZIP Uri for later builds and previews, then asks ZipUtils to build a
     * tree from it.
     */
    private final ActivityResultLauncher<Intent> filePicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        selectedZipUri = result.getData().getData();
                        if (tvFileInfo!= null) tvFileInfo.setText("已选择: " + selectedZipUri.getLastPathSegment());
                        log("已加载 ZIP: " + selectedZipUri.getLastPathSegment());
                        ZipUtils.buildTreeFromZip(this, selectedZipUri, new ZipUtils.TreeCallback() {
                            @Override public void onTreeReady(TreeNode root) {
                                // The tree reaches the views through runOnUiThread, because
                                // Android views may only be touched on the UI thread; rootNode is
                                // replaced before the adapter is refreshed.
                                runOnUiThread(() -> {
                                    rootNode = root;
                                    if (adapter != null) adapter.setTreeData(rootNode);
                                    // countNodes includes the root itself, so a root holding two
                                    // files reports 3.
                                    log("树已构建，共 " + countNodes(root) + " 个节点");
                                });
                            }
                            @Override public void onError(String msg) { runOnUiThread(() -> log("错误: " + msg)); }
                        });
                    }
                } catch (Exception e) { toastError("选择文件出错", e); }
            }
    );

    /**
     * Loads a user-chosen JSON mapping table into MapManager under the file's last path segment.
     */
    private final ActivityResultLauncher<Intent> mapFilePicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        InputStream is = getContentResolver().openInputStream(result.getData().getData());
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole file as one token. An empty file makes hasNext false, and the
                        // empty string is still passed to loadCustom.
                        Scanner scanner = new Scanner(is).useDelimiter("\\A");
                        String json = scanner.hasNext() ? scanner.next() : "";
                        scanner.close();
                        String name = result.getData().getData().getLastPathSegment();
                        // loadCustom's boolean picks the log line. Exceptions from opening or
                        // reading the stream go to toastError instead.
                        if (MapManager.loadCustom(this, json, name)) log("已加载自定义映射表: " + name);
                        else log("映射表加载失败: " + name);
                    }
                } catch (Exception e) { toastError("映射表加载失败", e); }
            }
    );

    /**
     * Copies a picked PNG into custom_normals under a name derived from the Uri, registers it with
     * CustomNormalManager and refreshes the list.
     */
    private final ActivityResultLauncher<Intent> normalFilePicker = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
            Uri uri = result.getData().getData();
            String name = uri.getLastPathSegment();
            // Keeps only the text after the last '/' or '\'. With neither present, max(-1, -1) + 1
            // is 0 and the whole name stays. Example: Download/stone_n.png becomes stone_n.png
            // here, then stone_n on the next line.
            if (name != null) name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            if (name != null && name.toLowerCase().endsWith(".png")) name = name.substring(0, name.length() - 4);
            // A null or empty result, for example from a segment that was only .png, falls back to
            // custom_ followed by the current time in milliseconds.
            if (name == null || name.isEmpty()) name = "custom_" + System.currentTimeMillis();
            try {
                File normalsDir = new File(getExternalFilesDir(null), "custom_normals");
                File dest = new File(normalsDir, name + ".png");
                // Compares canonical paths so that a name resolving outside custom_normals is
                // rejected. The IOException lands in the catch below and is only logged.
                if (!dest.getCanonicalPath().startsWith(normalsDir.getCanonicalPath() + File.separator)) {
                    throw new java.io.IOException("无效的文件名: " + name);
                }
                // Creates custom_normals on the first upload. A file of the same name already
                // there is overwritten by the FileOutputStream.
                dest.getParentFile().mkdirs();
                try (InputStream is = getContentResolver().openInputStream(uri);
                     FileOutputStream fos = new FileOutputStream(dest)) {
                    // Copies in 8 KB chunks until read stops returning data, and
                    // try-with-resources closes both streams.
                    byte[] buf = new byte[8192]; int len;
                    while ((len = is.read(buf)) > 0) fos.write(buf, 0, len);
                }
                // Reached only after the copy finishes without an exception, so a failed write is
                // not registered with the manager.
                normalManager.addCustomNormal(name, dest.getAbsolutePath());
                log("已上传复合法线: " + name);
                refreshNormalLists();
            } catch (Exception e) { log("上传失败: " + e.getMessage()); }
        }
    );

    /**
     * Sends the full stack trace to logcat under the MCBE_ERROR tag, but shows the user only the
     * tag and the exception message.
     */
    private void toastError(String tag, Exception e) {
        Log.e("MCBE_ERROR", tag, e);
        Toast.makeText(this, "错误: " + tag + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the whole screen inside one try. A failure part-way shows a toast instead of
     * crashing; views wired before the failure keep working, and later ones stay unwired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            config = new ConfigManager(this);
            try {
                // Both built-in tables feed the same MapManager.jeToBeMap, whose combined size is
                // logged next.
                MapManager.loadBuiltin(this, "block_jtb.json");
                MapManager.loadBuiltin(this, "item_jtb.json");
                // tvLog has not been looked up yet, so this message and any load failure go to
                // logcat through log()'s fallback rather than to the screen.
                log("内置映射表加载完成，共 " + MapManager.jeToBeMap.size() + " 条规则");
            } catch (Exception e) { log("映射表加载失败: " + e.getMessage()); }

            tvLog = findViewById(R.id.tvLog); tvFileInfo = findViewById(R.id.tvFileInfo);
            etPackName = findViewById(R.id.etPackName); etTargetSize = findViewById(R.id.etTargetSize);
            etSearch = findViewById(R.id.etSearch); etNormalSuffix = findViewById(R.id.etNormalSuffix);
            etPbrSuffix = findViewById(R.id.etPbrSuffix); btnClearSearch = findViewById(R.id.btnClearSearch);
            tvParallaxValue = findViewById(R.id.tvParallaxValue); tvBlendWeight = findViewById(R.id.tvBlendWeight);
            tvNormalAlpha = findViewById(R.id.tvNormalAlpha); tvNormalContrast = findViewById(R.id.tvNormalContrast);
            btnImportJEmodels = findViewById(R.id.btnImportJEmodels); rgModelType = findViewById(R.id.rgModelType);
            rbBlockModel = findViewById(R.id.rbBlockModel); rbEntityModel = findViewById(R.id.rbEntityModel);
            swUseAABB = findViewById(R.id.swUseAABB);

            // Tapping the short log view opens the scrollable, selectable full-log dialog.
            if (tvLog != null) tvLog.setOnClickListener(v -> showFullLogDialog());

            panelInput = findViewById(R.id.panelInput); panelLayout = findViewById(R.id.panelLayout);
            panelNormal = findViewById(R.id.panelNormal); panelPBR = findViewById(R.id.panelPBR);
            panelAutoFill = findViewById(R.id.panelAutoFill); panelConvert = findViewById(R.id.panelConvert);

            menuInput = findViewById(R.id.menuInput); menuLayout = findViewById(R.id.menuLayout);
            menuNormal = findViewById(R.id.menuNormal); menuPBR = findViewById(R.id.menuPBR);
            menuAutoFill = findViewById(R.id.menuAutoFill); menuConvert = findViewById(R.id.menuConvert);

            // Indicator order must match menuButtons and the panel order in
            // switchPanelWithAnimation, because all three are indexed by the same tab number.
            menuIndicators = new View[]{findViewById(R.id.indicatorInput), findViewById(R.id.indicatorLayout), findViewById(R.id.indicatorNormal), findViewById(R.id.indicatorPBR), findViewById(R.id.indicatorAutoFill), findViewById(R.id.indicatorConvert)};
            menuButtons = new View[]{menuInput, menuLayout, menuNormal, menuPBR, menuAutoFill, menuConvert};
            for (int i = 0; i < menuButtons.length; i++) {
                // The loop counter is copied into a final local so that each click lambda captures
                // its own tab number.
                final int idx = i;
                if (menuButtons[i] != null) menuButtons[i].setOnClickListener(v -> switchPanelWithAnimation(idx));
            }

            swNonQuad = findViewById(R.id.swNonQuad); swKeepSource = findViewById(R.id.swKeepSource);
            swAutoTerrain = findViewById(R.id.swAutoTerrain); swAutoBlocks = findViewById(R.id.swAutoBlocks);
            swAutoPreloadTextures = findViewById(R.id.swAutoPreloadTextures); swAutoManifest = findViewById(R.id.swAutoManifest);
            swOverwriteManifest = findViewById(R.id.swOverwriteManifest); swUseQuadWhitelist = findViewById(R.id.swUseQuadWhitelist);
            swNonBlocksQuad = findViewById(R.id.swNonBlocksQuad); swUVRemap = findViewById(R.id.swUVRemap);
            swUseClientEntity = findViewById(R.id.swUseClientEntity); swGenerateBehaviorPack = findViewById(R.id.swGenerateBehaviorPack);
            swModifyPBR = findViewById(R.id.swModifyPBR); swBlendNormal = findViewById(R.id.swBlendNormal);
            swWhiteoutBlend = findViewById(R.id.swWhiteoutBlend); swAfEnable = findViewById(R.id.swAfEnable);
            swAfPBR = findViewById(R.id.swAfPBR); swAfNormal = findViewById(R.id.swAfNormal);
            swNameConvert = findViewById(R.id.swNameConvert); swBeToJe = findViewById(R.id.swBeToJe);
            swNormalizeAlpha = findViewById(R.id.swNormalizeAlpha); swInvertHeight = findViewById(R.id.swInvertHeight);

            // 初始化像素斜面边角与视差斜面平滑开关
            swSoftenEdges = findViewById(R.id.swSoftenEdges);
            swParallaxBevel = findViewById(R.id.swParallaxBevel);

            sbParallax = findViewById(R.id.sbParallax); sbBlendWeight = findViewById(R.id.sbBlendWeight);
            sbNormalAlpha = findViewById(R.id.sbNormalAlpha); sbNormalContrast = findViewById(R.id.sbNormalContrast);

            rbJtb = findViewById(R.id.rbJtb); rbBtj = findViewById(R.id.rbBtj);
            rbVitreous = findViewById(R.id.rbVitreous); rbJava = findViewById(R.id.rbJava);
            rgNonQuadTarget = findViewById(R.id.rgNonQuadTarget);
            spPbrR = findViewById(R.id.spPbrR); spPbrG = findViewById(R.id.spPbrG); spPbrB = findViewById(R.id.spPbrB);
            spTheme = findViewById(R.id.spTheme);

            if (btnImportJEmodels != null) {
                btnImportJEmodels.setOnClickListener(v -> {
                    // Allows multiple files of any type, because both JSON models and ZIP archives
                    // are accepted; handleSelectedJEModels sorts them out.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT); intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    modelFilePicker.launch(Intent.createChooser(intent, "选择 JSON 或 ZIP 模型包"));
                });
            }

            // One adapter is shared by all three spinners. Positions 0, 1 and 2 are the defaults
            // for R, G and B, and startBuild passes the selected positions as pbrR, pbrG and pbrB,
            // where position 3 is none.
            String[] channels = {"metal", "emissive", "rough", "none"};
            ArrayAdapter<String> adp = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, channels);
            if (spPbrR != null) { spPbrR.setAdapter(adp); spPbrR.setSelection(0); }
            if (spPbrG != null) { spPbrG.setAdapter(adp); spPbrG.setSelection(1); }
            if (spPbrB != null) { spPbrB.setAdapter(adp); spPbrB.setSelection(2); }

            // The theme spinner is set up only when ThemeManager offers at least one theme. The
            // saved theme is applied before the listener is attached.
            if (spTheme != null && ThemeManager.THEMES.length > 0) {
                String[] themeNames = new String[ThemeManager.THEMES.length];
                for (int i = 0; i < ThemeManager.THEMES.length; i++) themeNames[i] = ThemeManager.THEMES[i].name;
                ArrayAdapter<String> themeAdp = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, themeNames);
                spTheme.setAdapter(themeAdp);
                currentThemeIndex = config.loadInt("themeIndex", 0);
                // A saved index outside the current theme array, for example after the array
                // shrinks, falls back to the first theme.
                if (currentThemeIndex < 0 || currentThemeIndex >= ThemeManager.THEMES.length) currentThemeIndex = 0;
                spTheme.setSelection(currentThemeIndex);
                applyTheme(currentThemeIndex);
                spTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Each selection is applied at once and persisted, so the next launch
                        // restores it.
                        currentThemeIndex = pos; applyTheme(pos); config.saveInt("themeIndex", pos);
                    }
                    @Override public void onNothingSelected(AdapterView<?> parent) {}
                });
            }

            View btnAbout = findViewById(R.id.btnAbout); if (btnAbout != null) btnAbout.setOnClickListener(v -> showAboutDialog());
            View btnBackup = findViewById(R.id.btnBackupManager); if (btnBackup != null) btnBackup.setOnClickListener(v -> showBackupManager());
            // Picks a JSON file for mapFilePicker, which loads it as a custom mapping table.
            View btnUpload = findViewById(R.id.btnUploadMap); if (btnUpload != null) btnUpload.setOnClickListener(v -> { Intent intent = new Intent(Intent.ACTION_GET_CONTENT); intent.setType("application/json"); mapFilePicker.launch(intent); });
            View btnSaved = findViewById(R.id.btnSavedMaps); if (btnSaved != null) btnSaved.setOnClickListener(v -> showSavedMapsDialog());
            View btnPreview = findViewById(R.id.btnPreviewQuad); if (btnPreview != null) btnPreview.setOnClickListener(v -> showQuadPreview());

            if (sbParallax != null && tvParallaxValue != null) {
                sbParallax.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Progress is shown in tenths: progress 15 reads 1.5, the same value
                    // startBuild passes as parallax.
                    @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) { tvParallaxValue.setText("当前值：" + (p / 10.0f)); }
                    @Override public void onStartTrackingTouch(SeekBar s) {} @Override public void onStopTrackingTouch(SeekBar s) {}
                });
                // The label is also filled once here, since the listener fires only on later
                // changes.
                tvParallaxValue.setText("当前值：" + (sbParallax.getProgress() / 10.0f));
            }
            if (sbBlendWeight != null) sbBlendWeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Splits 100 percent between the two sources. Progress 30 reads 自动:70% | 叠加:30%,
                // matching blendW1 = 0.70 and blendW2 = 0.30 in startBuild.
                @Override public void onProgressChanged(SeekBar s, int p, boolean user) { if (tvBlendWeight != null) tvBlendWeight.setText("自动:" + (100 - p) + "% | 叠加:" + p + "%"); }
                @Override public void onStartTrackingTouch(SeekBar s) {} @Override public void onStopTrackingTouch(SeekBar s) {}
            });
            if (sbNormalAlpha != null && tvNormalAlpha != null) {
                sbNormalAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Shows the raw progress, which startBuild passes unscaled as normalAlpha.
                    @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) { tvNormalAlpha.setText(String.valueOf(p)); }
                    @Override public void onStartTrackingTouch(SeekBar s) {} @Override public void onStopTrackingTouch(SeekBar s) {}
                });
                tvNormalAlpha.setText(String.valueOf(sbNormalAlpha.getProgress()));
            }
            if (sbNormalContrast != null && tvNormalContrast != null) {
                sbNormalContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Contrast is shown in tenths, so progress 10 reads 1.0, the default
                    // restoreLastConfig supplies.
                    @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) { tvNormalContrast.setText("对比度：" + (p / 10.0f)); }
                    @Override public void onStartTrackingTouch(SeekBar s) {} @Override public void onStopTrackingTouch(SeekBar s) {}
                });
                tvNormalContrast.setText("对比度：" + (sbNormalContrast.getProgress() / 10.0f));
            }

            // The three managers are created before the adapters below, because the custom-normal
            // adapter lists normalManager's entries at construction.
            normalManager = new CustomNormalManager(this);
            profileManager = new NormalProfileManager(this);
            groupManager = new NormalGroupManager(this);
            rvCustomNormals = findViewById(R.id.rvCustomNormals);
            if (rvCustomNormals != null) {
                rvCustomNormals.setLayoutManager(new LinearLayoutManager(this));
                // The adapter's delete callback asks for confirmation, removes the normal and
                // reloads the list from the manager.
                customNormalAdapter = new SimpleNormalAdapter(normalManager.listCustomNormals(), name -> {
                    new AlertDialog.Builder(this).setTitle("删除复合法线").setMessage("确定删除 " + name + "？")
                            .setPositiveButton("删除", (d, w) -> { normalManager.removeCustomNormal(name); refreshNormalLists(); })
                            .setNegativeButton("取消", null).show();
                });
                rvCustomNormals.setAdapter(customNormalAdapter);
            }

            rvNormalGroups = findViewById(R.id.rvNormalGroups);
            if (rvNormalGroups != null) {
                rvNormalGroups.setLayoutManager(new LinearLayoutManager(this));
                // A short click edits a group; a long click offers edit, delete or view members.
                groupAdapter = new NormalGroupAdapter(new NormalGroupAdapter.Listener() {
                    @Override public void onClick(NormalGroup g) { showEditGroupDialog(g); }
                    @Override public void onLongClick(NormalGroup g) {
                        new AlertDialog.Builder(MainActivity.this).setTitle(g.name)
                                .setItems(new String[]{"编辑", "删除", "查看成员"}, (d, w) -> {
                                    // The option index selects the action: 0 edits, 1 asks before
                                    // deleting and refreshing, and any other index lists the
                                    // members.
                                    if (w == 0) showEditGroupDialog(g);
                                    else if (w == 1) {
                                        new AlertDialog.Builder(MainActivity.this).setTitle("删除分组").setMessage("确定删除 " + g.name + "？")
                                                .setPositiveButton("删除", (dd, ww) -> { groupManager.remove(g.id); refreshGroupList(); })
                                                .setNegativeButton("取消", null).show();
                                    } else showGroupMembersDialog(g);
                                }).show();
                    }
                });
                rvNormalGroups.setAdapter(groupAdapter);
            }
            // Safe to call even when rvNormalGroups is absent, because refreshGroupList checks
            // groupAdapter for null.
            refreshGroupList();

            View btnUploadNormal = findViewById(R.id.btnUploadCustomNormal);
            if (btnUploadNormal != null) btnUploadNormal.setOnClickListener(v -> pickCustomNormal());

            View btnNewGroup = findViewById(R.id.btnNewGroup);
            if (btnNewGroup != null) btnNewGroup.setOnClickListener(v -> showEditGroupDialog(null));

            rvTree = findViewById(R.id.rvTree);
            if (rvTree != null) {
                rvTree.setLayoutManager(new LinearLayoutManager(this));
                // Starts with a placeholder root until a ZIP is parsed. The add-folder dialog can
                // already attach children to it.
                rootNode = new TreeNode("根目录");
                adapter = new TreeAdapter(new TreeAdapter.OnTreeNodeClickListener() {
                    // Only folders react to a tap: their expanded flag is toggled and the whole
                    // list is rebuilt from rootNode so children appear or vanish.
                    @Override public void onClick(TreeNode node) { if (node.isFolder) { node.isExpanded = !node.isExpanded; adapter.setTreeData(rootNode); } }
                    @Override public void onLongClick(TreeNode node) { showNodeOptions(node); }
                });
                adapter.setTreeData(rootNode); rvTree.setAdapter(adapter);
                // When a drag finishes, the adapter positions are handed to
                // TreeDragHelper.handleMoveFinish, which applies the move to rootNode.
                ItemTouchHelper touchHelper = new ItemTouchHelper(new TreeNodeDragCallback(adapter, (fromPos, toPos) -> {
                    // handleMoveFinish reports whether the tree changed, and the list is rebuilt
                    // and logged only in that case.
                    boolean moved = TreeDragHelper.handleMoveFinish(rootNode, fromPos, toPos);
                    if (moved) { adapter.setTreeData(rootNode); log("节点移动完成"); }
                }));
                touchHelper.attachToRecyclerView(rvTree);
            }

            if (etSearch != null) etSearch.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                // The filter is reapplied on every keystroke with the full current text.
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) { if (adapter != null) adapter.setFilter(s.toString()); }
                @Override public void afterTextChanged(Editable s) {}
            });
            // Setting empty text already reaches setFilter through the watcher; clearFilter is
            // then called explicitly as well.
            if (btnClearSearch != null) btnClearSearch.setOnClickListener(v -> { if (etSearch != null) etSearch.setText(""); if (adapter != null) adapter.clearFilter(); });

            View btnAdd = findViewById(R.id.btnAddFolder); if (btnAdd != null) btnAdd.setOnClickListener(v -> showAddFolderDialog());
            // Restricts the picker to openable ZIP content; the result goes to filePicker.
            View btnPick = findViewById(R.id.btnPickZip); if (btnPick != null) btnPick.setOnClickListener(v -> { Intent intent = new Intent(Intent.ACTION_GET_CONTENT); intent.setType("application/zip"); intent.addCategory(Intent.CATEGORY_OPENABLE); filePicker.launch(Intent.createChooser(intent, "选择贴图 ZIP 包")); });
            View btnBuild = findViewById(R.id.btnStartBuild); if (btnBuild != null) btnBuild.setOnClickListener(v -> startBuild());
            // Runs last, after every listener is attached, so its setProgress calls can update the
            // labels. SeekBar only notifies listeners when the value actually changes, which is
            // why restoreLastConfig also rewrites the labels itself at its end.
            restoreLastConfig();
        } catch (Exception e) { toastError("启动失败", e); }
    }

    /**
     * Replaces the imported model set with the files in this pick, then reports the count on the
     * log and on the import button.
     */
    private void handleSelectedJEModels(Intent data) {
        importedJEModels.clear();
        try {
            // A multi-select result arrives as ClipData with one Uri per item. A single pick
            // arrives only in getData.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) processUriForModels(data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null) processUriForModels(data.getData());
            // The count is the number of distinct keys, so two files that sanitise to the same
            // name count once.
            log("成功导入 " + importedJEModels.size() + " 个 JE 模型。");
            if (btnImportJEmodels != null) {
                btnImportJEmodels.setText("已导入 " + importedJEModels.size() + " 个 JE 模型");
                // Tints the import button to an opaque green to show that models are loaded.
                btnImportJEmodels.setBackgroundTintList(android.content.res.ColorStateList.valueOf(0xFF4CAF50));
            }
        } catch (Exception e) { log("解析导入模型出错: " + e.getMessage()); }
    }

    /**
     * Reads one picked Uri into importedJEModels: as a ZIP of JSON entries when it starts with the
     * ZIP signature, otherwise as one text file.
     */
    private void processUriForModels(Uri uri) {
        String fileName = getFileName(uri);
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            if (is == null) return;
            BufferedInputStream bis = new BufferedInputStream(is);
            // mark and reset let the first bytes be inspected and then re-read, so both the ZIP
            // reader and the Scanner start at byte 0.
            bis.mark(4);
            byte[] header = new byte[2]; int read = bis.read(header); bis.reset();
            // ZIP archives begin with the bytes 'P' 'K'. A file shorter than two bytes is treated
            // as plain text.
            boolean isZip = (read >= 2 && header[0] == 'P' && header[1] == 'K');
            if (isZip) {
                log("  ⚠️ 检测到 " + fileName + " 为压缩包，自动提取 JSON...");
                ZipInputStream zis = new ZipInputStream(bis);
                ZipEntry entry; int countInZip = 0;
                while ((entry = zis.getNextEntry()) != null) {
                    String entryName = entry.getName(); String lowName = entryName.toLowerCase();
                    // Skips directories, anything under a __macosx path, and entries whose full
                    // path starts with "._".
                    if (entry.isDirectory() || lowName.contains("__macosx") || lowName.startsWith("._")) continue;
                    // Only .json entries count, minus those ending in manifest.json, blocks.json
                    // or terrain_texture.json.
                    if (!lowName.endsWith(".json") || lowName.endsWith("manifest.json") || lowName.endsWith("blocks.json") || lowName.endsWith("terrain_texture.json")) continue;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192]; int len;
                    while ((len = zis.read(buf)) > 0) baos.write(buf, 0, len);
                    String text = baos.toString("UTF-8");
                    // Keeps only the base name, so models/block/Oak Log.json yields Oak Log.json,
                    // which the next line turns into oak_log.json.
                    String innerName = entryName.contains("/") ? entryName.substring(entryName.lastIndexOf("/") + 1) : entryName;
                    // Every character outside letters, digits, underscore, hyphen and dot becomes
                    // '_', and the result is lowercased.
                    innerName = innerName.replaceAll("[^a-zA-Z0-9_\\-\\.]", "_").toLowerCase();
                    if (!innerName.endsWith(".json")) innerName += ".json";
                    // HashMap.put replaces an earlier entry with the same key, so equal base names
                    // from different folders keep only the last one read.
                    importedJEModels.put(innerName, text); countInZip++;
                }
                // Closing the ZipInputStream also closes the buffered stream beneath it. The
                // try-with-resources then closes the original stream again.
                zis.close(); log("  ✅ 提取了 " + countInZip + " 个模型。");
            } else {
                // The \A delimiter makes next() return the whole file as one UTF-8 string.
                Scanner scanner = new Scanner(bis, "UTF-8").useDelimiter("\\A");
                String text = scanner.hasNext() ? scanner.next() : "";
                bis.close();
                // Files of five characters or fewer are skipped without a log line.
                if (text.length() > 5) {
                    // Sanitised like ZIP entries: My Model.json becomes my_model.json, and a name
                    // without .json, such as cube, becomes cube.json.
                    fileName = fileName.replaceAll("[^a-zA-Z0-9_\\-\\.]", "_").toLowerCase();
                    if (!fileName.endsWith(".json")) fileName += ".json";
                    importedJEModels.put(fileName, text); log("  ✅ 读取文件: " + fileName);
                }
            }
        } catch (Exception e) { log("  ❌ 处理出错: " + e.getMessage()); }
    }

    /**
     * Returns the text after the last '/' of the Uri's last segment, or unknown.json when the Uri
     * has no path segment.
     */
    private String getFileName(Uri uri) {
        String result = uri.getLastPathSegment();
        if (result != null && result.contains("/")) result = result.substring(result.lastIndexOf("/") + 1);
        return result != null ? result : "unknown.json";
    }

    /**
     * Shows the whole tvLog text in a dialog that can be scrolled and selected, with a neutral
     * button that resets the log.
     */
    private void showFullLogDialog() {
        if (tvLog == null) return;
        String fullLog = tvLog.getText().toString();
        // An empty log shows a placeholder instead of a blank dialog.
        if (fullLog.isEmpty()) fullLog = "（暂无日志）";
        ScrollView scrollView = new ScrollView(this);
        TextView textView = new TextView(this);
        textView.setText(fullLog); textView.setTextSize(11); textView.setTextColor(0xFFCCCCCC);
        textView.setTypeface(Typeface.MONOSPACE);
        // Converts 16 dp to pixels with the screen density, so a density of 2.0 gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        scrollView.addView(textView);
        // The neutral button puts the log back to its bare header text, dropping every logged
        // line.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("完整日志").setView(scrollView)
                .setPositiveButton("关闭", null)
                .setNeutralButton("清空", (d, w) -> { if (tvLog != null) tvLog.setText("运行日志："); })
                .create();
        dialog.show();
        // The scroll is posted so that it runs after the dialog lays out its text, when the bottom
        // position is known.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * Gathers every option from the views, persists them, builds the normal-configuration JSON and
     * starts ZipUtils.processZip with callbacks that write to the log.
     */
    private void startBuild() {
        // A build needs at least a texture ZIP or one imported model. Either one alone is enough.
        if (selectedZipUri == null && (importedJEModels == null || importedJEModels.isEmpty())) {
            log("请先选择 ZIP 文件，或者导入至少一个模型！"); return;
        }
        String packName = etPackName.getText().toString().trim();
        if (packName.isEmpty()) packName = "my_resource_pack";
        // An empty field means 0, which is logged as automatic resolution. Unparsable text also
        // leaves 0, because the exception is ignored.
        int maxSize = 0;
        try {
            String s = etTargetSize.getText().toString().trim();
            maxSize = s.isEmpty() ? 0 : Integer.parseInt(s);
        } catch (Exception e) {}
        // Only values above 512 or from 1 to 31 are changed: 1000 becomes 512 and 16 becomes 32.
        if (maxSize > 512) maxSize = 512;
        if (maxSize > 0 && maxSize < 32) maxSize = 32;
        
        log("分辨率设置: " + (maxSize == 0 ? "自动" : maxSize + "x" + maxSize));
        // Saves the clamped size, so entering 16 shows 32 after the next restore.
        saveCurrentConfig(packName, maxSize);
        // An absent switch counts as off for the "!= null &&" reads and as on for the "== null ||"
        // reads below.
        boolean nonQuad = swNonQuad != null && swNonQuad.isChecked();
        boolean keepSource = swKeepSource != null && swKeepSource.isChecked();
        boolean autoTerrain = swAutoTerrain == null || swAutoTerrain.isChecked();
        boolean autoBlocks = swAutoBlocks == null || swAutoBlocks.isChecked();
        boolean autoPreloadTextures = swAutoPreloadTextures == null || swAutoPreloadTextures.isChecked();
        boolean autoManifest = swAutoManifest == null || swAutoManifest.isChecked();
        boolean overwriteManifest = swOverwriteManifest != null && swOverwriteManifest.isChecked();
        boolean useQuadWhitelist = swUseQuadWhitelist != null && swUseQuadWhitelist.isChecked();
        boolean nonBlocksQuad = swNonBlocksQuad != null && swNonBlocksQuad.isChecked();
        boolean uvRemap = swUVRemap == null || swUVRemap.isChecked();
        boolean useClientEntityMode = swUseClientEntity == null || swUseClientEntity.isChecked();
        boolean generateBehaviorPack = swGenerateBehaviorPack == null || swGenerateBehaviorPack.isChecked();
        boolean afEnable = swAfEnable == null || swAfEnable.isChecked();
        boolean afPBR = swAfPBR == null || swAfPBR.isChecked();
        boolean afNormal = swAfNormal == null || swAfNormal.isChecked();
        boolean doNameConvert = swNameConvert != null && swNameConvert.isChecked();
        boolean beToJeMode = swBeToJe != null && swBeToJe.isChecked();
        boolean modifyPBR = swModifyPBR != null && swModifyPBR.isChecked();
        boolean javaTarget = rbJava != null && rbJava.isChecked();
        // Blank suffix fields fall back to _n for normals and _s for the second suffix, the same
        // defaults restoreLastConfig uses.
        String customNormalSuffix = etNormalSuffix != null ? etNormalSuffix.getText().toString().trim() : "_n";
        String customPbrSuffix = etPbrSuffix != null ? etPbrSuffix.getText().toString().trim() : "_s";
        if (customNormalSuffix.isEmpty()) customNormalSuffix = "_n";
        if (customPbrSuffix.isEmpty()) customPbrSuffix = "_s";
        // Progress in tenths, as in the label: progress 25 gives parallax 2.5.
        float parallax = sbParallax != null ? sbParallax.getProgress() / 10.0f : 1.0f;
        boolean blend = swBlendNormal != null && swBlendNormal.isChecked();
        boolean whiteoutBlend = swWhiteoutBlend != null && swWhiteoutBlend.isChecked();
        // Blend weights always sum to 1: progress 30 gives blendW2 0.30 and blendW1 0.70.
        float blendW2 = sbBlendWeight != null ? sbBlendWeight.getProgress() / 100.0f : 0.5f;
        float blendW1 = 1.0f - blendW2;
        // rbJtb defaults to checked when absent, and isJtb is passed to processZip.
        boolean isJtb = rbJtb == null || rbJtb.isChecked();
        int pbrR = spPbrR != null ? spPbrR.getSelectedItemPosition() : 0;
        int pbrG = spPbrG != null ? spPbrG.getSelectedItemPosition() : 1;
        int pbrB = spPbrB != null ? spPbrB.getSelectedItemPosition() : 2;
        // normalAlpha is the raw progress value, 255 when the seek bar is absent.
        int normalAlpha = sbNormalAlpha != null ? sbNormalAlpha.getProgress() : 255;
        boolean normalizeAlpha = swNormalizeAlpha == null || swNormalizeAlpha.isChecked();
        boolean invertHeight = swInvertHeight != null && swInvertHeight.isChecked();
        float normalContrast = sbNormalContrast != null ? sbNormalContrast.getProgress() / 10.0f : 1.0f;
        
        // 获取像素斜面边角与视差斜面平滑开关的状态
        float softenEdges = (swSoftenEdges != null && swSoftenEdges.isChecked()) ? 0.85f : 0.0f;
        // softenEdges, set just above, is passed as a strength of 0.85 when its switch is on and 0
        // when it is off, and the log line below treats any value above 0 as on. parallaxBevel
        // stays a plain flag.
        boolean parallaxBevel = swParallaxBevel != null && swParallaxBevel.isChecked();

        boolean isEntityModel = rbEntityModel != null && rbEntityModel.isChecked();
        // 获取 AABB 开关状态
        boolean useAABB = swUseAABB == null || swUseAABB.isChecked();
        
        // The options that have no on-screen label elsewhere are echoed to the log before packing.
        log("全局高度图对比度: " + normalContrast);
        // 将两项法线选项加入日志显示
        log("像素斜面边角: " + (softenEdges > 0 ? "开启" : "关闭"));
        log("视差斜面平滑: " + (parallaxBevel ? "开启" : "关闭"));
        log("模型类型: " + (isEntityModel ? "方块实体模型" : "普通方块模型"));
        log("自定义 AABB: " + (useAABB ? "已开启" : "已关闭"));
        // Starts as an empty JSON object so that processZip still gets valid JSON if serialisation
        // fails.
        String normalConfigJson = "{}";
        try {
            // The result has two keys: profiles, holding one entry per enabled per-block profile,
            // and groups, holding one entry per key of buildBlockGroupMap.
            JSONObject root = new JSONObject();
            JSONObject profilesJson = new JSONObject();
            for (String bn : profileManager.listConfigured()) {
                NormalProfile p = profileManager.load(bn);
                // Disabled profiles are left out, so processZip does not see them.
                if (p != null && p.enabled) profilesJson.put(bn, p.toJson());
            }
            root.put("profiles", profilesJson);
            JSONObject groupsJson = new JSONObject();
            for (Map.Entry<String, NormalGroup> e : groupManager.buildBlockGroupMap().entrySet())
                groupsJson.put(e.getKey(), e.getValue().toJson());
            root.put("groups", groupsJson);
            // Assigned only after both parts succeed, so a failure part-way leaves the empty
            // object rather than a partial one.
            normalConfigJson = root.toString();
        } catch (Exception e) { log("序列化法线配置失败: " + e.getMessage()); }

        log("开始原生打包...");
        
        // selectedZipUri can be null here when only models were imported. Every callback reaches
        // the log through runOnUiThread.
        ZipUtils.processZip(this, selectedZipUri, packName, maxSize,
                nonQuad, keepSource, autoTerrain, autoBlocks, autoPreloadTextures, autoManifest, overwriteManifest,
                useQuadWhitelist, nonBlocksQuad, uvRemap, parallax, blend, whiteoutBlend, blendW1, blendW2,
                afEnable, afPBR, afNormal, pbrR, pbrG, pbrB, modifyPBR,
                customNormalSuffix, customPbrSuffix, doNameConvert, isJtb, beToJeMode,
                rootNode, normalConfigJson, normalAlpha, normalizeAlpha, invertHeight, useClientEntityMode, generateBehaviorPack,
                normalContrast, softenEdges, javaTarget, parallaxBevel, isEntityModel, useAABB, // 注意这里顺序必须与 ZipUtils 中的定义顺序对应！
                importedJEModels,
                new ZipUtils.PackCallback() {
                    @Override public void onLog(String msg) { runOnUiThread(() -> log(msg)); }
                    @Override public void onSuccess(String msg) { runOnUiThread(() -> log("完成: " + msg)); }
                    @Override public void onError(String msg) { runOnUiThread(() -> log("错误: " + msg)); }
                });
    }

    /**
     * Shows the panel at index and hides the rest, fades the matching indicator in and the others
     * out, and animates button text colours toward active or inactive.
     */
    private void switchPanelWithAnimation(int index) {
        View[] panels = {panelInput, panelLayout, panelNormal, panelPBR, panelAutoFill, panelConvert};
        for (int i = 0; i < panels.length; i++) {
            if (panels[i] == null) continue;
            if (i == index) {
                // The chosen panel starts transparent and 24 px lower, then rises and fades in
                // over 260 ms with a decelerating curve. The other panels disappear at once.
                panels[i].setVisibility(View.VISIBLE); panels[i].setAlpha(0f); panels[i].setTranslationY(24f);
                panels[i].animate().alpha(1f).translationY(0f).setDuration(260).setInterpolator(new DecelerateInterpolator()).start();
            } else panels[i].setVisibility(View.GONE);
        }
        if (menuIndicators != null && menuButtons != null) {
            // Loops over the indicators and reads menuButtons at the same index, so both arrays
            // must have the same length.
            for (int i = 0; i < menuIndicators.length; i++) {
                View indicator = menuIndicators[i];
                if (indicator != null) indicator.animate().alpha(i == index ? 1f : 0f).setDuration(220).start();
                View menuView = menuButtons[i];
                // Only views that are Buttons get the colour animation; other menu views change
                // only their indicator.
                if (menuView instanceof Button) {
                    Button btn = (Button) menuView;
                    int fromColor = btn.getCurrentTextColor();
                    int toColor = i == index ? 0xFFEDEDED : 0xFFA1A1AA;
                    // ofArgb interpolates each colour channel separately, starting from the colour
                    // the button shows now, so a switch mid-animation continues from the current
                    // shade.
                    ValueAnimator anim = ValueAnimator.ofArgb(fromColor, toColor);
                    anim.setDuration(220);
                    anim.addUpdateListener(animation -> btn.setTextColor((int) animation.getAnimatedValue()));
                    anim.start();
                }
            }
        }
    }

    /**
     * Asks for a PNG; normalFilePicker copies and registers it.
     */
    private void pickCustomNormal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT); intent.setType("image/png");
        normalFilePicker.launch(intent);
    }

    /**
     * Reloads the custom-normal list from the manager rather than patching the adapter.
     */
    private void refreshNormalLists() {
        if (customNormalAdapter != null) customNormalAdapter.setItems(normalManager.listCustomNormals());
    }

    /**
     * Reloads the group list from the manager, so changes to member counts and names appear.
     */
    private void refreshGroupList() {
        if (groupAdapter != null) groupAdapter.setItems(groupManager.listAll());
    }

    /**
     * Edits the stored per-block normal profile for a file node; the block name is the file name
     * without .png.
     */
    private void showNormalProfileDialog(TreeNode fileNode) {
        String blockName = fileNode.name;
        // Case-insensitive: Stone.PNG becomes Stone.
        if (blockName.toLowerCase().endsWith(".png")) blockName = blockName.substring(0, blockName.length() - 4);
        final String finalBlockName = blockName;
        NormalProfile profile = profileManager.load(blockName);
        // A block with no saved profile starts from the global parallax and blend sliders and is
        // enabled.
        if (profile == null) {
            profile = new NormalProfile(blockName);
            profile.parallax  = sbParallax  != null ? sbParallax.getProgress() / 10.0f : 1.0f;
            profile.blendW2   = sbBlendWeight != null ? sbBlendWeight.getProgress() / 100.0f : 0.5f;
            profile.enabled   = true;
        }
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_normal_profile, null);
        TextView tvName = dialogView.findViewById(R.id.tvDialogBlockName);
        Switch   swEnabled   = dialogView.findViewById(R.id.swProfileEnabled);
        SeekBar  sbParallaxD = dialogView.findViewById(R.id.sbDialogParallax);
        TextView tvParallaxD = dialogView.findViewById(R.id.tvDialogParallax);
        Spinner  spNormal    = dialogView.findViewById(R.id.spDialogCustomNormal);
        SeekBar  sbWeightD   = dialogView.findViewById(R.id.sbDialogBlendWeight);
        TextView tvWeightD   = dialogView.findViewById(R.id.tvDialogBlendWeight);
        tvName.setText("方块：" + blockName); swEnabled.setChecked(profile.enabled);
        // Converts to slider units: parallax 1.5 becomes progress 15 and blendW2 0.3 becomes 30.
        sbParallaxD.setProgress((int)(profile.parallax * 10)); sbWeightD.setProgress((int)(profile.blendW2 * 100));
        tvParallaxD.setText(String.valueOf(profile.parallax)); tvWeightD.setText((int)(profile.blendW2 * 100) + "%");
        final java.util.List<String> normals = normalManager.listCustomNormals();
        java.util.List<String> spinnerItems = new java.util.ArrayList<>();
        // Position 0 is the "not used" placeholder, so real normals start at position 1.
        spinnerItems.add("（不使用）"); spinnerItems.addAll(normals);
        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        spNormal.setAdapter(spAdapter);
        if (profile.customNormal != null && !profile.customNormal.isEmpty()) {
            // A stored normal that is no longer in the list gives -1, and the spinner stays on the
            // placeholder.
            int idx = spinnerItems.indexOf(profile.customNormal);
            if (idx >= 0) spNormal.setSelection(idx);
        }
        sbParallaxD.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean f) { tvParallaxD.setText(String.valueOf(p / 10.0f)); }
            public void onStartTrackingTouch(SeekBar s) {} public void onStopTrackingTouch(SeekBar s) {}
        });
        sbWeightD.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean f) { tvWeightD.setText(p + "%"); }
            public void onStartTrackingTouch(SeekBar s) {} public void onStopTrackingTouch(SeekBar s) {}
        });
        new AlertDialog.Builder(this).setTitle("法线参数配置").setView(dialogView)
            .setPositiveButton("保存", (d, w) -> {
                // Builds a new profile from the dialog controls and saves it under the captured
                // block name.
                NormalProfile p = new NormalProfile(finalBlockName);
                p.enabled      = swEnabled.isChecked(); p.parallax = sbParallaxD.getProgress() / 10.0f;
                p.blendW2      = sbWeightD.getProgress() / 100.0f;
                // The placeholder position saves an empty string, meaning no custom normal.
                int sel = spNormal.getSelectedItemPosition(); p.customNormal = sel > 0 ? spinnerItems.get(sel) : "";
                profileManager.save(p); log("已保存 " + finalBlockName + " 的法线配置");
            }).setNegativeButton("取消", null)
            .setNeutralButton("移除配置", (d, w) -> { profileManager.remove(finalBlockName); log("已移除 " + finalBlockName + " 的法线配置"); }).show();
    }

    /**
     * Creates a group when existing is null, otherwise edits that group; the same dialog serves
     * both.
     */
    private void showEditGroupDialog(NormalGroup existing) {
        // An existing group is changed in place only when Save is pressed; cancelling leaves it
        // untouched.
        final NormalGroup group = existing != null ? existing : new NormalGroup();
        View v = getLayoutInflater().inflate(R.layout.dialog_normal_group, null);
        EditText etName = v.findViewById(R.id.etGroupName);
        Switch swEnabled = v.findViewById(R.id.swGroupEnabled);
        SeekBar sbPar = v.findViewById(R.id.sbGroupParallax); TextView tvPar = v.findViewById(R.id.tvGroupParallax);
        Spinner spNormal = v.findViewById(R.id.spGroupCustomNormal);
        SeekBar sbWeight = v.findViewById(R.id.sbGroupBlendWeight); TextView tvWeight = v.findViewById(R.id.tvGroupBlendWeight);
        TextView tvMembers = v.findViewById(R.id.tvGroupMembers);
        etName.setText(group.name); swEnabled.setChecked(group.enabled);
        sbPar.setProgress((int)(group.parallax * 10)); sbWeight.setProgress((int)(group.blendW2 * 100));
        tvPar.setText(String.valueOf(group.parallax)); tvWeight.setText((int)(group.blendW2 * 100) + "%");
        // Only the member count is shown here; members are listed and removed in
        // showGroupMembersDialog.
        tvMembers.setText("成员：" + group.members.size() + " 个");
        final java.util.List<String> normals = normalManager.listCustomNormals();
        java.util.List<String> spinnerItems = new java.util.ArrayList<>();
        spinnerItems.add("（不使用）"); spinnerItems.addAll(normals);
        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        spNormal.setAdapter(spAdapter);
        if (group.customNormal != null && !group.customNormal.isEmpty()) {
            int idx = spinnerItems.indexOf(group.customNormal);
            if (idx >= 0) spNormal.setSelection(idx);
        }
        sbPar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean u) { tvPar.setText(String.valueOf(p / 10.0f)); }
            public void onStartTrackingTouch(SeekBar s) {} public void onStopTrackingTouch(SeekBar s) {}
        });
        sbWeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int p, boolean u) { tvWeight.setText(p + "%"); }
            public void onStartTrackingTouch(SeekBar s) {} public void onStopTrackingTouch(SeekBar s) {}
        });
        new AlertDialog.Builder(this).setTitle(existing == null ? "新建分组" : "编辑分组").setView(v)
            .setPositiveButton("保存", (d, w) -> {
                // A blank name is saved as 未命名 rather than empty.
                group.name = etName.getText().toString().trim(); if (group.name.isEmpty()) group.name = "未命名";
                group.enabled = swEnabled.isChecked(); group.parallax = sbPar.getProgress() / 10.0f;
                group.blendW2 = sbWeight.getProgress() / 100.0f;
                int sel = spNormal.getSelectedItemPosition(); group.customNormal = sel > 0 ? spinnerItems.get(sel) : "";
                // Saves the group, then refreshes the list so that the new or renamed group
                // appears.
                groupManager.save(group); refreshGroupList(); log("已保存分组：" + group.name);
            }).setNegativeButton("取消", null).show();
    }

    /**
     * Lists a group's members. Tapping one asks to remove it, and the list then reopens with the
     * updated group.
     */
    private void showGroupMembersDialog(NormalGroup group) {
        if (group.members.isEmpty()) {
            new AlertDialog.Builder(this).setTitle(group.name).setMessage("此分组暂无成员")
                    .setPositiveButton("确定", null).show(); return;
        }
        // Copies the members into an array so that dialog positions map to names even after the
        // group changes.
        String[] arr = group.members.toArray(new String[0]);
        new AlertDialog.Builder(this).setTitle(group.name + " 的成员").setItems(arr, (d, w) -> {
            new AlertDialog.Builder(this).setTitle(arr[w]).setMessage("从分组移除？")
                    .setPositiveButton("移除", (dd, ww) -> {
                        groupManager.removeBlockFromGroup(group.id, arr[w]); refreshGroupList();
                        // Reloads the group from the manager before reopening, so the dialog shows
                        // the change; with no members left it shows the empty message.
                        showGroupMembersDialog(groupManager.load(group.id));
                    }).setNegativeButton("取消", null).show();
        }).setNegativeButton("关闭", null).show();
    }

    /**
     * Assigns a file node's block, named without .png, to one group or removes it from every group
     * that lists it.
     */
    private void showAssignGroupDialog(TreeNode fileNode) {
        String blockName = fileNode.name;
        if (blockName.toLowerCase().endsWith(".png")) blockName = blockName.substring(0, blockName.length() - 4);
        final String finalBlockName = blockName;
        final java.util.List<NormalGroup> groups = groupManager.listAll();
        // With no groups there is nothing to pick, so the user is offered to create one.
        if (groups.isEmpty()) {
            new AlertDialog.Builder(this).setTitle("暂无分组").setMessage("请先在法线面板创建分组")
                    .setPositiveButton("新建分组", (d, w) -> showEditGroupDialog(null))
                    .setNegativeButton("取消", null).show(); return;
        }
        java.util.List<String> names = new java.util.ArrayList<>();
        // Position 0 is the removal entry, which shifts the real groups to positions 1 and up.
        names.add("（从分组中移除）");
        for (NormalGroup g : groups) names.add(g.name);
        new AlertDialog.Builder(this).setTitle("把 " + finalBlockName + " 加入：")
            .setItems(names.toArray(new String[0]), (d, w) -> {
                if (w == 0) {
                    // Reloads the groups and removes the block from each one that lists it.
                    for (NormalGroup g : groupManager.listAll()) if (g.members.contains(finalBlockName))
                        groupManager.removeBlockFromGroup(g.id, finalBlockName);
                    log(finalBlockName + " 已从分组移除");
                } else {
                    // Subtracts one for the removal entry; groups is the list captured when the
                    // dialog opened.
                    NormalGroup target = groups.get(w - 1); groupManager.addBlockToGroup(target.id, finalBlockName);
                    log(finalBlockName + " 已加入 " + target.name);
                }
                refreshGroupList();
            }).setNegativeButton("取消", null).show();
    }

    /**
     * Builds a context menu whose options depend on whether the node is a folder or a file, then
     * dispatches on the chosen label.
     */
    private void showNodeOptions(TreeNode node) {
        java.util.List<String> options = new java.util.ArrayList<>();
        if (node.isFolder) {
            options.add("新建子文件夹"); options.add("设置专属视差（文件夹）..."); options.add("设置高度图对比度（文件夹）...");
            // The whitelist option toggles, so its label shows the action that applies to the
            // node's current flag.
            options.add(node.isQuadWhitelist ? "移出四合一白名单" : "加入四合一白名单"); options.add("删除文件夹");
        } else {
            options.add("移动到文件夹..."); options.add("设置专属视差..."); options.add("设置高度图对比度...");
            options.add(node.isQuadWhitelist ? "移出四合一白名单" : "加入四合一白名单");
            options.add("配置法线参数（单方块）..."); options.add("加入分组..."); options.add("删除文件");
        }
        String[] arr = options.toArray(new String[0]);
        // Labels are resolved back through arr, which holds exactly the options shown.
        new AlertDialog.Builder(this).setTitle(node.name).setItems(arr, (dialog, which) -> {
            String choice = arr[which];
            // Each branch compares against the exact label text added above, so renaming an option
            // means changing both places. The delete branches require a parent, so the root cannot
            // be removed.
            if ("新建子文件夹".equals(choice)) showAddFolderDialogWithParent(node);
            else if ("设置专属视差（文件夹）...".equals(choice) || "设置专属视差...".equals(choice)) showParallaxDialog(node);
            else if ("设置高度图对比度（文件夹）...".equals(choice) || "设置高度图对比度...".equals(choice)) showHeightContrastDialog(node);
            else if ("加入四合一白名单".equals(choice)) { node.isQuadWhitelist = true; Toast.makeText(this, "已加入四合一白名单", Toast.LENGTH_SHORT).show(); adapter.setTreeData(rootNode); }
            else if ("移出四合一白名单".equals(choice)) { node.isQuadWhitelist = false; Toast.makeText(this, "已移出四合一白名单", Toast.LENGTH_SHORT).show(); adapter.setTreeData(rootNode); }
            else if ("删除文件夹".equals(choice) && node.parent != null) { node.parent.removeChild(node); adapter.setTreeData(rootNode); }
            else if ("移动到文件夹...".equals(choice)) showMoveToFolderDialog(node);
            else if ("配置法线参数（单方块）...".equals(choice)) showNormalProfileDialog(node);
            else if ("加入分组...".equals(choice)) showAssignGroupDialog(node);
            else if ("删除文件".equals(choice) && node.parent != null) { node.parent.removeChild(node); adapter.setTreeData(rootNode); }
        }).show();
    }

    /**
     * Sets a node's own parallax on a 0 to 100 scale stored as 0 to 1.0, or clears it to follow
     * the global value.
     */
    private void showParallaxDialog(TreeNode node) {
        LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * getResources().getDisplayMetrics().density); layout.setPadding(padding, padding, padding, padding);
        TextView tvValue = new TextView(this);
        // A negative customParallax means none is set. A set value shows as a percentage, so 0.45
        // reads 45%.
        tvValue.setText("当前视差: " + (node.customParallax >= 0 ? (int)(node.customParallax * 100) + "%" : "继承/全局"));
        tvValue.setTextSize(14); tvValue.setGravity(android.view.Gravity.CENTER); layout.addView(tvValue);
        SeekBar seekBar = new SeekBar(this); seekBar.setMax(100);
        // Without a custom value, the global parallax (slider progress in tenths) is the starting
        // position, in this dialog's hundredths.
        int defaultProgress = node.customParallax >= 0 ? (int)(node.customParallax * 100) : (sbParallax != null ? sbParallax.getProgress() * 10 : 50);
        seekBar.setProgress(defaultProgress); layout.addView(seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) { tvValue.setText("当前视差: " + p + "%"); }
            @Override public void onStartTrackingTouch(SeekBar s) {} @Override public void onStopTrackingTouch(SeekBar s) {}
        });
        // OK stores progress / 100, so 45 becomes 0.45; Use global stores -1. The tree is redrawn
        // in both cases.
        new AlertDialog.Builder(this).setTitle("设置 " + node.name + " 的视差").setView(layout)
                .setPositiveButton("确定", (dialog, which) -> { node.customParallax = seekBar.getProgress() / 100f; log("已设置 [" + node.name + "] 视差深度: " + seekBar.getProgress() + "%"); if (adapter != null) adapter.setTreeData(rootNode); })
                .setNeutralButton("使用全局", (dialog, which) -> { node.customParallax = -1f; log("[" + node.name + "] 已恢复使用全局视差"); if (adapter != null) adapter.setTreeData(rootNode); })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Sets a node's own height-map contrast on a 0.0 to 10.0 scale, or clears it to follow the
     * global slider.
     */
    private void showHeightContrastDialog(TreeNode node) {
        LinearLayout layout = new LinearLayout(this); layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * getResources().getDisplayMetrics().density); layout.setPadding(padding, padding, padding, padding);
        // Global contrast is read from the main slider in tenths, or 1.0 when it is absent.
        float globalContrast = sbNormalContrast != null ? sbNormalContrast.getProgress() / 10f : 1.0f;
        TextView tvValue = new TextView(this);
        // A negative customHeightContrast means the global value is in use, and the label marks
        // which source applies.
        float cur = node.customHeightContrast >= 0 ? node.customHeightContrast : globalContrast;
        tvValue.setText("当前对比度: " + String.format(java.util.Locale.US, "%.1f", cur) + (node.customHeightContrast >= 0 ? "（专属）" : "（继承全局）"));
        tvValue.setTextSize(14); tvValue.setGravity(android.view.Gravity.CENTER); layout.addView(tvValue);
        // The seek bar counts tenths up to 100, so 1.5 starts at 15 and the maximum is 10.0.
        SeekBar seekBar = new SeekBar(this); seekBar.setMax(100); seekBar.setProgress((int)(cur * 10)); layout.addView(seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int p, boolean u) { tvValue.setText("当前对比度: " + String.format(java.util.Locale.US, "%.1f", p / 10f)); }
            @Override public void onStartTrackingTouch(SeekBar s) {} @Override public void onStopTrackingTouch(SeekBar s) {}
        });
        // OK stores progress / 10; Use global stores -1 so the node inherits again.
        new AlertDialog.Builder(this).setTitle("高度图对比度 · " + node.name).setView(layout)
                .setPositiveButton("确定", (d, w) -> { node.customHeightContrast = seekBar.getProgress() / 10f; log("已设置 [" + node.name + "] 高度图对比度: " + node.customHeightContrast); if (adapter != null) adapter.setTreeData(rootNode); })
                .setNeutralButton("使用全局", (d, w) -> { node.customHeightContrast = -1f; log("[" + node.name + "] 已恢复使用全局对比度"); if (adapter != null) adapter.setTreeData(rootNode); })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Builds a 32-pixel preview from the first PNG in the chosen ZIP, combining it with flat
     * placeholder maps through ImageUtils.combineQuad.
     */
    private void showQuadPreview() {
        if (selectedZipUri == null) { log("请先选择 ZIP"); return; }
        // Copying and decoding run on a new thread, and each result or error reaches the UI
        // through runOnUiThread.
        new Thread(() -> {
            try {
                // ZipFile needs a file on disk, so the content Uri is first copied to preview.zip
                // in the cache directory.
                File tempZip = new File(getCacheDir(), "preview.zip");
                try (InputStream is = getContentResolver().openInputStream(selectedZipUri);
                     FileOutputStream fos = new FileOutputStream(tempZip)) {
                    byte[] buf = new byte[8192]; int len;
                    while ((len = is.read(buf)) > 0) fos.write(buf, 0, len);
                }
                java.util.zip.ZipFile zf = new java.util.zip.ZipFile(tempZip);
                String firstPng = null; android.graphics.Bitmap bmp;
                try {
                    java.util.Enumeration<? extends ZipEntry> entries = zf.entries();
                    // Takes the first .png in the ZIP's entry order, not a sorted order.
                    while (entries.hasMoreElements()) { ZipEntry entry = entries.nextElement(); if (entry.getName().toLowerCase().endsWith(".png")) { firstPng = entry.getName(); break; } }
                    // Returning here still runs the finally block, which closes the ZipFile and
                    // deletes the temporary copy.
                    if (firstPng == null) { runOnUiThread(() -> log("未找到 PNG")); return; }
                    InputStream entryStream = zf.getInputStream(zf.getEntry(firstPng));
                    bmp = android.graphics.BitmapFactory.decodeStream(entryStream);
                    entryStream.close();
                } finally { zf.close(); tempZip.delete(); }
                // A PNG that BitmapFactory cannot decode gives null and ends the preview with a
                // log line.
                if (bmp == null) { runOnUiThread(() -> log("图片解析失败")); return; }
                // Resizes the texture to 32 so that it matches the placeholder maps built next.
                android.graphics.Bitmap scaled = ImageUtils.resizeBitmap(bmp, 32, true);
                // The second, normal and detection images are uniform placeholders of the same 32
                // size, so the preview shows only the real texture's layout.
                android.graphics.Bitmap pbr = ImageUtils.flatPBR(32, 0, 0, 200); android.graphics.Bitmap normal = ImageUtils.flatNormal(32, 255); android.graphics.Bitmap detect = ImageUtils.createDetectionImage(32);
                android.graphics.Bitmap quad = ImageUtils.combineQuad(scaled, pbr, normal, detect);
                // Copied into an effectively final local, because firstPng is reassigned in the
                // loop and a lambda cannot capture it.
                String finalFirstPng = firstPng;
                runOnUiThread(() -> { ImageView iv = new ImageView(this); iv.setImageBitmap(quad); int padding = (int)(16 * getResources().getDisplayMetrics().density); iv.setPadding(padding, padding, padding, padding); new AlertDialog.Builder(this).setTitle("四合一预览: " + finalFirstPng).setView(iv).setPositiveButton("确定", null).show(); });
            } catch (Exception e) { runOnUiThread(() -> log("预览失败: " + e.getMessage())); }
        }).start();
    }

    /**
     * Lists the mapping tables MapManager has stored and loads the one the user taps.
     */
    private void showSavedMapsDialog() {
        String[] names = MapManager.listSaved(this);
        if (names.length == 0) { new AlertDialog.Builder(this).setTitle("已保存映射表").setMessage("暂无已保存").setPositiveButton("确定", null).show(); return; }
        new AlertDialog.Builder(this).setTitle("已保存映射表").setItems(names, (dialog, which) -> {
            // A failed load is not logged; only success adds a line.
            if (MapManager.loadSaved(this, names[which])) log("已加载: " + names[which]);
        }).setNegativeButton("取消", null).show();
    }

    private void showAboutDialog() {
        new AlertDialog.Builder(this).setTitle("关于 MCBE 打包器").setMessage("版本: 5.0.0\n\n修复了坐标偏移问题，完美兼容实体模型与 AABB 碰撞箱！\n\n💡 点击底部日志可查看完整日志。").setPositiveButton("确定", null).show();
    }

    /**
     * Lists the files in the backups directory with their sizes. Tapping one shows its full path;
     * nothing is restored from here.
     */
    private void showBackupManager() {
        File backupDir = new File(getExternalFilesDir(null), "backups");
        // listFiles returns null when the directory does not exist, and that case shows the same
        // empty message as an empty directory.
        File[] files = backupDir.listFiles();
        if (files == null || files.length == 0) { new AlertDialog.Builder(this).setTitle("备份管理").setMessage("暂无备份").setPositiveButton("确定", null).show(); return; }
        String[] names = new String[files.length];
        // Sizes use integer division by 1024, so a 1500-byte file shows 1 KB and anything under
        // 1024 bytes shows 0 KB.
        for (int i = 0; i < files.length; i++) names[i] = files[i].getName() + " (" + (files[i].length() / 1024) + " KB)";
        new AlertDialog.Builder(this).setTitle("备份管理 (" + files.length + ")").setItems(names, (dialog, which) -> {
            new AlertDialog.Builder(this).setTitle(files[which].getName()).setMessage("路径:\n" + files[which].getAbsolutePath()).setPositiveButton("确定", null).show();
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Writes every option under the keys restoreLastConfig reads. Adding an option means adding a
     * matching key in both methods.
     */
    private void saveCurrentConfig(String packName, int maxSize) {
        try {
            // maxSize arrives already clamped by startBuild.
            config.save("packName", packName); config.saveInt("maxSize", maxSize);
            if (swNonQuad != null) config.saveBool("nonQuad", swNonQuad.isChecked());
            if (swKeepSource != null) config.saveBool("keepSource", swKeepSource.isChecked());
            if (swAutoTerrain != null) config.saveBool("autoTerrain", swAutoTerrain.isChecked());
            if (swAutoBlocks != null) config.saveBool("autoBlocks", swAutoBlocks.isChecked());
            if (swAutoPreloadTextures != null) config.saveBool("autoPreloadTextures", swAutoPreloadTextures.isChecked());
            if (swAutoManifest != null) config.saveBool("autoManifest", swAutoManifest.isChecked());
            if (swOverwriteManifest != null) config.saveBool("overwriteManifest", swOverwriteManifest.isChecked());
            if (swUseQuadWhitelist != null) config.saveBool("useQuadWhitelist", swUseQuadWhitelist.isChecked());
            if (swNonBlocksQuad != null) config.saveBool("nonBlocksQuad", swNonBlocksQuad.isChecked());
            if (swUVRemap != null) config.saveBool("uvRemap", swUVRemap.isChecked());
            if (swUseClientEntity != null) config.saveBool("useClientEntity", swUseClientEntity.isChecked());
            if (swGenerateBehaviorPack != null) config.saveBool("generateBehaviorPack", swGenerateBehaviorPack.isChecked());
            if (swModifyPBR != null) config.saveBool("modifyPBR", swModifyPBR.isChecked());
            if (etNormalSuffix != null) config.save("normalSuffix", etNormalSuffix.getText().toString());
            if (etPbrSuffix != null) config.save("pbrSuffix", etPbrSuffix.getText().toString());
            if (sbParallax != null) config.saveInt("parallax", sbParallax.getProgress());
            if (swBlendNormal != null) config.saveBool("blendNormal", swBlendNormal.isChecked());
            if (swWhiteoutBlend != null) config.saveBool("whiteoutBlend", swWhiteoutBlend.isChecked());
            if (sbBlendWeight != null) config.saveInt("blendWeight", sbBlendWeight.getProgress());
            if (sbNormalAlpha != null) config.saveInt("normalAlpha", sbNormalAlpha.getProgress());
            if (swNormalizeAlpha != null) config.saveBool("normalizeAlpha", swNormalizeAlpha.isChecked());
            if (swInvertHeight != null) config.saveBool("invertHeight", swInvertHeight.isChecked());
            if (swAfEnable != null) config.saveBool("afEnable", swAfEnable.isChecked());
            if (swAfPBR != null) config.saveBool("afPBR", swAfPBR.isChecked());
            if (swAfNormal != null) config.saveBool("afNormal", swAfNormal.isChecked());
            if (swNameConvert != null) config.saveBool("nameConvert", swNameConvert.isChecked());
            // Only the rbJtb state is stored; restoreLastConfig checks rbBtj as its inverse.
            if (rbJtb != null) config.saveBool("isJtb", rbJtb.isChecked());
            if (swBeToJe != null) config.saveBool("beToJe", swBeToJe.isChecked());
            if (spPbrR != null) config.saveInt("pbrR", spPbrR.getSelectedItemPosition());
            if (spPbrG != null) config.saveInt("pbrG", spPbrG.getSelectedItemPosition());
            if (spPbrB != null) config.saveInt("pbrB", spPbrB.getSelectedItemPosition());
            if (sbNormalContrast != null) config.saveInt("normalContrast", sbNormalContrast.getProgress());
            if (swSoftenEdges != null) config.saveBool("softenEdges", swSoftenEdges.isChecked());
            // Only rbJava is stored; rbVitreous is restored as its opposite.
            if (rbJava != null) config.saveBool("javaTarget", rbJava.isChecked());
            if (swParallaxBevel != null) config.saveBool("parallaxBevel", swParallaxBevel.isChecked());
            if (rbEntityModel != null) config.saveBool("isEntityModel", rbEntityModel.isChecked());
            if (swUseAABB != null) config.saveBool("useAABB", swUseAABB.isChecked());
        } catch (Exception e) { log("配置保存失败: " + e.getMessage()); }
    }

    /**
     * Puts the saved options back into the controls, using built-in defaults for keys never saved,
     * then rewrites the value labels.
     */
    private void restoreLastConfig() {
        try {
            // The default shown name differs from startBuild's fallback for an empty field,
            // my_resource_pack.
            if (etPackName != null) etPackName.setText(config.load("packName", "My Resource Pack"));
            // A stored 0 is shown as an empty field, which startBuild reads back as 0, automatic.
            // With nothing saved the field shows 128.
            if (etTargetSize != null) { int s = config.loadInt("maxSize", 128); etTargetSize.setText(s == 0 ? "" : String.valueOf(s)); }
            if (swNonQuad != null) swNonQuad.setChecked(config.loadBool("nonQuad", false));
            if (swKeepSource != null) swKeepSource.setChecked(config.loadBool("keepSource", false));
            if (swAutoTerrain != null) swAutoTerrain.setChecked(config.loadBool("autoTerrain", true));
            if (swAutoBlocks != null) swAutoBlocks.setChecked(config.loadBool("autoBlocks", true));
            if (swAutoPreloadTextures != null) swAutoPreloadTextures.setChecked(config.loadBool("autoPreloadTextures", true));
            if (swAutoManifest != null) swAutoManifest.setChecked(config.loadBool("autoManifest", true));
            if (swOverwriteManifest != null) swOverwriteManifest.setChecked(config.loadBool("overwriteManifest", false));
            if (swUseQuadWhitelist != null) swUseQuadWhitelist.setChecked(config.loadBool("useQuadWhitelist", false));
            if (swNonBlocksQuad != null) swNonBlocksQuad.setChecked(config.loadBool("nonBlocksQuad", false));
            if (swUVRemap != null) swUVRemap.setChecked(config.loadBool("uvRemap", true));
            if (swUseClientEntity != null) swUseClientEntity.setChecked(config.loadBool("useClientEntity", true));
            if (swGenerateBehaviorPack != null) swGenerateBehaviorPack.setChecked(config.loadBool("generateBehaviorPack", true));
            if (swModifyPBR != null) swModifyPBR.setChecked(config.loadBool("modifyPBR", true));
            if (etNormalSuffix != null) etNormalSuffix.setText(config.load("normalSuffix", "_n"));
            if (etPbrSuffix != null) etPbrSuffix.setText(config.load("pbrSuffix", "_s"));
            if (sbParallax != null) sbParallax.setProgress(config.loadInt("parallax", 10));
            if (swBlendNormal != null) swBlendNormal.setChecked(config.loadBool("blendNormal", false));
            if (swWhiteoutBlend != null) swWhiteoutBlend.setChecked(config.loadBool("whiteoutBlend", true));
            if (sbBlendWeight != null) sbBlendWeight.setProgress(config.loadInt("blendWeight", 50));
            if (sbNormalAlpha != null) sbNormalAlpha.setProgress(config.loadInt("normalAlpha", 255));
            if (swNormalizeAlpha != null) swNormalizeAlpha.setChecked(config.loadBool("normalizeAlpha", true));
            if (swInvertHeight != null) swInvertHeight.setChecked(config.loadBool("invertHeight", false));
            if (swAfEnable != null) swAfEnable.setChecked(config.loadBool("afEnable", true));
            if (swAfPBR != null) swAfPBR.setChecked(config.loadBool("afPBR", true));
            if (swAfNormal != null) swAfNormal.setChecked(config.loadBool("afNormal", true));
            if (swNameConvert != null) swNameConvert.setChecked(config.loadBool("nameConvert", false));
            if (rbJtb != null) rbJtb.setChecked(config.loadBool("isJtb", true));
            // Both radio buttons are set from one stored flag so that they stay opposite.
            if (rbBtj != null) rbBtj.setChecked(!config.loadBool("isJtb", true));
            if (swBeToJe != null) swBeToJe.setChecked(config.loadBool("beToJe", false));
            if (spPbrR != null) spPbrR.setSelection(config.loadInt("pbrR", 0));
            if (spPbrG != null) spPbrG.setSelection(config.loadInt("pbrG", 1));
            if (spPbrB != null) spPbrB.setSelection(config.loadInt("pbrB", 2));
            if (sbNormalContrast != null) sbNormalContrast.setProgress(config.loadInt("normalContrast", 10));
            if (swSoftenEdges != null) swSoftenEdges.setChecked(config.loadBool("softenEdges", false));
            // Read once and used for both buttons, so exactly one of rbJava and rbVitreous is
            // checked.
            boolean javaT = config.loadBool("javaTarget", false);
            if (rbJava != null) rbJava.setChecked(javaT);
            if (rbVitreous != null) rbVitreous.setChecked(!javaT);
            if (swParallaxBevel != null) swParallaxBevel.setChecked(config.loadBool("parallaxBevel", false));
            
            // Read once and used for both buttons, so exactly one model type is checked.
            boolean isEntity = config.loadBool("isEntityModel", false);
            if (rbEntityModel != null) rbEntityModel.setChecked(isEntity);
            if (rbBlockModel != null) rbBlockModel.setChecked(!isEntity);
            
            // 恢复 AABB 开关状态
            if (swUseAABB != null) swUseAABB.setChecked(config.loadBool("useAABB", true));

            // Labels are refreshed directly, because setProgress does not notify the listeners
            // when the value matches the current one.
            if (tvBlendWeight != null && sbBlendWeight != null) tvBlendWeight.setText("自动:" + (100 - sbBlendWeight.getProgress()) + "% | 叠加:" + sbBlendWeight.getProgress() + "%");
            if (tvParallaxValue != null && sbParallax != null) tvParallaxValue.setText("当前值：" + (sbParallax.getProgress() / 10.0f));
            if (tvNormalAlpha != null && sbNormalAlpha != null) tvNormalAlpha.setText(String.valueOf(sbNormalAlpha.getProgress()));
            if (tvNormalContrast != null && sbNormalContrast != null) tvNormalContrast.setText("对比度：" + (sbNormalContrast.getProgress() / 10.0f));
        } catch (Exception e) { log("配置恢复失败: " + e.getMessage()); }
    }

    /**
     * Colours the root layout, the log, the file info line and the text fields from the chosen
     * ThemeManager theme.
     */
    private void applyTheme(int index) {
        // Failures are ignored, so theming cannot interrupt startup or a spinner change.
        try {
            if (ThemeManager.THEMES.length == 0) return;
            // An out-of-range index falls back to the first theme.
            if (index < 0 || index >= ThemeManager.THEMES.length) index = 0;
            ThemeManager.Theme t = ThemeManager.THEMES[index];
            View rootView = findViewById(R.id.rootLayout); if (rootView != null) rootView.setBackgroundColor(t.bg);
            if (tvLog != null) { tvLog.setBackgroundColor(t.cardAlt); tvLog.setTextColor(t.textDim); }
            if (tvFileInfo != null) tvFileInfo.setTextColor(t.textDim);
            if (etPackName != null) etPackName.setTextColor(t.text);
            if (etTargetSize != null) etTargetSize.setTextColor(t.text);
            if (etNormalSuffix != null) etNormalSuffix.setTextColor(t.text);
            if (etPbrSuffix != null) etPbrSuffix.setTextColor(t.text);
        } catch (Exception e) {}
    }

    /**
     * Counts the node and every descendant recursively, so a root holding one folder with two
     * files gives 4.
     */
    private int countNodes(TreeNode node) { int count = 1; for (TreeNode child : node.children) count += countNodes(child); return count; }

    /**
     * Moves a node under a chosen folder and records that folder's path as the node's output
     * location.
     */
    private void showMoveToFolderDialog(TreeNode fileNode) {
        // Only folders reachable through other folders are listed, in pre-order from rootNode.
        java.util.List<TreeNode> folders = new java.util.ArrayList<>(); collectFolders(rootNode, folders);
        String[] names = new String[folders.size()];
        // A folder whose full path is empty, as the root's presumably is, is shown as 根目录.
        for (int i = 0; i < folders.size(); i++) { names[i] = TreeDragHelper.getFullPath(folders.get(i)); if (names[i].isEmpty()) names[i] = "根目录"; }
        new AlertDialog.Builder(this).setTitle("移动 " + fileNode.name + " 到:").setItems(names, (dialog, which) -> {
            TreeNode targetFolder = folders.get(which);
            // Detaches the node from its current parent first so that it is not listed under two
            // folders.
            if (fileNode.parent != null) fileNode.parent.removeChild(fileNode);
            // targetOutputPath is set to the target folder's full path, computed after the move.
            targetFolder.addChild(fileNode); fileNode.targetOutputPath = TreeDragHelper.getFullPath(targetFolder);
            adapter.setTreeData(rootNode);
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Adds the node and recurses only when it is a folder, so files and anything beneath a file
     * are skipped.
     */
    private void collectFolders(TreeNode node, java.util.List<TreeNode> result) { if (node.isFolder) { result.add(node); for (TreeNode child : node.children) collectFolders(child, result); } }

    /**
     * Adds a new folder directly under the root; blank names are ignored.
     */
    private void showAddFolderDialog() {
        EditText et = new EditText(this); et.setHint("文件夹名称");
        new AlertDialog.Builder(this).setTitle("新建文件夹").setView(et).setPositiveButton("确定", (dialog, which) -> {
            String name = et.getText().toString().trim(); if (!name.isEmpty()) { rootNode.addChild(new TreeNode(name)); adapter.setTreeData(rootNode); }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Adds a new folder under the given parent; blank names are ignored.
     */
    private void showAddFolderDialogWithParent(TreeNode parent) {
        EditText et = new EditText(this); et.setHint("子文件夹名称");
        new AlertDialog.Builder(this).setTitle("在 " + parent.name + " 下新建").setView(et).setPositiveButton("确定", (dialog, which) -> {
            String name = et.getText().toString().trim(); if (!name.isEmpty()) { parent.addChild(new TreeNode(name)); adapter.setTreeData(rootNode); }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Appends a timestamped line to tvLog, or writes to logcat when tvLog has not been found yet.
     */
    private void log(String msg) {
        if (tvLog == null) { Log.d("MCBE", msg); return; }
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm:ss");
        String time = sdf.format(new java.util.Date());
        // Rewrites the whole text each time, so the cost grows with the log's length. The clear
        // action in the full-log dialog resets it.
        tvLog.setText(tvLog.getText() + "\n[" + time + "] " + msg);
        // Posted so that it runs after the new text is laid out. It scrolls so that the last line
        // sits at the bottom, and only when the text is taller than the view.
        tvLog.post(() -> { int scrollAmount = tvLog.getLayout().getLineTop(tvLog.getLineCount()) - tvLog.getHeight(); if (scrollAmount > 0) tvLog.scrollTo(0, scrollAmount); });
    }
}
