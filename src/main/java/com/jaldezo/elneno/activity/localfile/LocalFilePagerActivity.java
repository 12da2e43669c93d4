/*
 * Lists the current user's recordings and pictures from a per-user folder under the cache
 * directory and shows them in a three-page ViewPager2, where each page index picks a type from
 * TYPES. onCreate reads the folder once into videoFiles and picFiles. Each page's
 * LocalFileFragment receives both lists plus its type. The activity keeps every created fragment
 * in fragments so that entering or leaving edit mode, and deleting, reach all pages. mode is read
 * when a fragment is created and pushed to existing fragments by setMode, and a tap on a file
 * opens it in a full-screen dialog.
 */
package com.jaldezo.elneno.activity.localfile;

import app.dialog2.Dialogs;
import app.util.FileUtils2;
import app.util.LogUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.LocalFile;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 本地相册：当前账号录下的视频和图片，分页显示（全部、录像、图片），每页一个LocalFileFragment。
 * 文件在缓存目录下以用户id命名的文件夹中（录像见FileUtils2.buildMediaFilePath），录像的截图与录像同名，扩展名为ngp。
 * 标题栏右键进入编辑模式，再按一次删除选中的文件。
 */
public class LocalFilePagerActivity extends BaseActivity {

    private static final String TAG = "LocalFilePagerActivity";
    /**
     * The order fixes the pager: position 0 is all files, 1 recordings, 2 pictures;
     * createFragment, getItemCount and showPageTitle all index this array.
     */
    private static final String[] TYPES = {"LOCAL_ALL", "LOCAL_VIDEO", "LOCAL_PIC"};

    private TitleBar titleBar;
    private ViewPager2 viewPager;

    private ArrayList<LocalFile> videoFiles = new ArrayList<>();
    private ArrayList<LocalFile> picFiles = new ArrayList<>();
    /**
     * One slot per page, filled when the adapter creates that page's fragment and null until then,
     * so every loop over it skips null slots.
     */
    private final LocalFileFragment[] fragments = new LocalFileFragment[TYPES.length];
    /** 0 浏览，1 编辑（选择要删除的文件） */
    private int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_pager);
        titleBar = findViewById(R.id.titleBar);
        viewPager = findViewById(R.id.view_pager);

        String userId = getIntent().getStringExtra("USERINFO_USERID");
        // Without a user id there is no folder to read, so the screen closes; the return keeps the
        // pager from being set up.
        if (TextUtils.isEmpty(userId)) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }
        // Files are read before the adapter is set, so both lists are already filled when the
        // first fragment is created.
        loadFiles(new File(FileUtils2.getCacheDirectory(this), userId));
        initTitleBar();

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                LocalFileFragment fragment = new LocalFileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", TYPES[position]);
                bundle.putParcelableArrayList("LOCAL_FILES_VIDEO", videoFiles);
                bundle.putParcelableArrayList("LOCAL_FILES_PIC", picFiles);
                fragment.setArguments(bundle);
                // A fragment created while edit mode is on, such as a page first scrolled to in
                // edit mode, starts in that mode.
                fragment.setMode(mode);
                fragment.setItemClickListener(new LocalFileFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(LocalFileFragment.LocalFileViewHolder viewHolder, LocalFile localFile) {
                        openFile(localFile);
                    }
                });
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getItemCount() {
                return TYPES.length;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showPageTitle(position);
            }
        });
    }

    /**
     * 读取用户目录下的录像(mp4)和图片(jpg/png)，按文件名排序
     */
    private void loadFiles(File dir) {
        // listFiles returns null when the folder does not exist or cannot be read; that leaves
        // both lists empty and every page with nothing to show.
        File[] files = dir.listFiles();
        LogUtils.debug(TAG, "loadFiles dir = " + dir.getPath() + " count = " + (files == null ? 0 : files.length));
        if (files == null) {
            return;
        }
        // Sorting File objects orders them by path, which within one folder means by name, so each
        // list keeps that order.
        Arrays.sort(files);
        String path = dir.getPath() + File.separator;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // Directories are skipped, and so are names with no extension or starting with a dot:
            // ".nomedia" has indexOf 0 and "clip" has -1. Other extensions, such as the .ngp
            // snapshots, pass this test but match neither branch below and are dropped.
            if (!file.isFile() || name.indexOf('.') <= 0) {
                continue;
            }
            LocalFile localFile = new LocalFile();
            // The path keeps its trailing separator, so path plus filename gives the full path
            // used by deleteFiles and openFile.
            localFile.setPath(path);
            localFile.setFilename(file.getName());
            if (name.endsWith(".mp4")) {
                localFile.setType("LOCAL_VIDEO");
                videoFiles.add(localFile);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                localFile.setType("LOCAL_PIC");
                picFiles.add(localFile);
            }
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setRightIcon(R.mipmap.edit);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The pager opens on page 0, so the title starts as that page's.
        showPageTitle(0);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightIconClick(View view) {
                // The right icon does two jobs: in browse mode it enters edit mode, and in edit
                // mode it asks to delete what is selected.
                if (mode == 0) {
                    setMode(1);
                } else {
                    confirmDelete();
                }
            }
        });
    }

    private void showPageTitle(int position) {
        if ("LOCAL_VIDEO".equals(TYPES[position])) {
            titleBar.setTitle(getString(R.string.video));
        } else if ("LOCAL_PIC".equals(TYPES[position])) {
            titleBar.setTitle(getString(R.string.picture));
        } else {
            titleBar.setTitle(getString(R.string.album));
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        titleBar.setRightIcon(mode == 1 ? R.mipmap.delete : R.mipmap.edit);
        for (LocalFileFragment fragment : fragments) {
            if (fragment != null) {
                fragment.setMode(mode);
                fragment.refreshFiles(null);
            }
        }
        // Leaving edit mode clears every selection, so the next edit session starts with nothing
        // chosen.
        if (mode == 0) {
            for (LocalFile file : videoFiles) {
                file.setSelected(false);
            }
            for (LocalFile file : picFiles) {
                file.setSelected(false);
            }
        }
    }

    private void confirmDelete() {
        final ArrayList<LocalFile> selected = new ArrayList<>();
        for (LocalFile file : videoFiles) {
            if (file.isSelected()) selected.add(file);
        }
        for (LocalFile file : picFiles) {
            if (file.isSelected()) selected.add(file);
        }
        // With nothing selected, the second tap just leaves edit mode without asking.
        if (selected.isEmpty()) {
            setMode(0);
            return;
        }
        Dialogs.showOrdinaryDialog(this, getString(R.string.sure_delete_files), getString(R.string.yes), getString(R.string.cancel),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        deleteFiles(selected);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 删除文件（录像连同其ngp截图），并从各页列表中移除
     */
    private void deleteFiles(ArrayList<LocalFile> selected) {
        for (LocalFile file : selected) {
            FileUtils2.deleteFile(file.getPath() + file.getFilename());
            if ("LOCAL_VIDEO".equals(file.getType())) {
                // A recording's snapshot sits beside it with the same base name: for "clip.mp4"
                // this deletes "clip.ngp".
                FileUtils2.deleteFile(file.getPath() + file.getFilename().split("\\.")[0] + ".ngp");
            }
            for (LocalFileFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.removeFile(file);
                }
            }
            // Each file is in only one of the two lists, since loadFiles adds it to exactly one;
            // removing from both covers either type.
            videoFiles.remove(file);
            picFiles.remove(file);
        }
        // Deleting always ends edit mode, which also clears the selections that remain.
        setMode(0);
    }

    /**
     * 点击文件：图片全屏显示，录像在对话框中播放
     */
    private void openFile(LocalFile localFile) {
        File file = new File(localFile.getPath() + localFile.getFilename());
        LogUtils.debug(TAG, "openFile " + file.getPath());
        // A new full-screen dialog is made on every tap and is not kept by the activity.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if ("LOCAL_VIDEO".equals(localFile.getType())) {
            VideoView videoView = new VideoView(this);
            dialog.setContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoView.setVideoPath(file.getPath());
            videoView.start();
        } else {
            ImageView imageView = new ImageView(this);
            dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(this).load(file).into(imageView);
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode; the title bar's back icon calls this method,
        // so it behaves the same.
        if (mode == 1) {
            setMode(0);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
