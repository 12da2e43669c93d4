/*
 * Shows local picture and video files in a three-column grid, choosing the list from the TYPE
 * string given to setArguments. setArguments fills videoFiles, picFiles, or both plus allFiles,
 * which is a separate list merged from the two and sorted by name. The adapter reads the list that
 * fileType selects, both for the item count and for binding. mode decides what a tap does: with 0
 * it goes to the item click listener, with 1 it toggles the LocalFile's selected flag, and
 * getSelectedFiles later collects the selected files. setArguments must run before the adapter is
 * asked for items, and refreshFiles does nothing until onCreateView has created the adapter.
 */
package com.jaldezo.elneno.activity.localfile;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jaldezo.elneno.bean.LocalFile;
import com.jaldezo.elneno.glook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalFileFragment extends Fragment {
    /**是否为编辑模式*/
    int mode =0;
    /**文件类型(相册、录像或全部*/
    String fileType;
    /**
     * With LOCAL_ALL, allFiles holds the same objects as these two lists but is a separate list,
     * so a removal has to touch each list it is in.
     */
    ArrayList<LocalFile> videoFiles;
    ArrayList<LocalFile> picFiles;
    /** 所有文件*/
    ArrayList<LocalFile> allFiles;

    RecyclerView recyclerView;
    /**
     * Stays null until onCreateView runs, and refreshFiles checks for that.
     */
    LocalFileAdapter adapter;

    /**
     * Called only when mode is 0 at the time of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(LocalFileFragment.LocalFileViewHolder viewHolder, LocalFile localFile);
    }

    public interface SelectionListener {
    }

    private OnItemClickListener itemClickListener;
    private SelectionListener selectionListener;

    //移除已不存在的文件
    private void removeMissingFiles(ArrayList<LocalFile> mediaFile)
    {
        // A null list is skipped, because with LOCAL_VIDEO or LOCAL_PIC the lists of the other
        // types are never filled.
        if (mediaFile==null)
        {
            return;
        }
        for(int i=0;i<mediaFile.size();i++)
        {
            //从列表中获取文件
            LocalFile mediaFiles=mediaFile.get(i);
            //判断文件是否存在
            File file = new File(mediaFiles.getPath()+mediaFiles.getFilename());
            // The path is joined to the file name with nothing in between, so getPath must already
            // end with a separator, for example "dir/" + "a.jpg" gives "dir/a.jpg".
            if (!file.exists())
            {
                // Example: with [a,b,c] and a missing, the list becomes [b,c] and i goes from 0 to
                // -1, so the loop's increment checks b at index 0 instead of skipping it.
                mediaFile.remove(mediaFiles);
                //移除后下标回退
                i--;
            }

        }
    }


    /**
     * 从列表中移除文件
     * @param file 文件对象
     */
    public void removeFile(LocalFile file) {
        // Only removes the file from the lists; it does not notify the adapter, so the grid
        // changes only when the caller refreshes it.
        switch (fileType) {
            case "LOCAL_VIDEO":
                if (videoFiles != null && videoFiles.contains(file)) {
                    videoFiles.remove(file);
                }
                if (allFiles != null && allFiles.contains(file)) {
                    allFiles.remove(file);
                }
                break;
            case "LOCAL_PIC":
                if (allFiles != null && allFiles.contains(file)) {
                    allFiles.remove(file);
                }
                if (picFiles != null && picFiles.contains(file)) {
                    picFiles.remove(file);
                }
                break;
            case "LOCAL_ALL":
                if (videoFiles != null && videoFiles.contains(file)) {
                    videoFiles.remove(file);
                }
                if (picFiles != null && picFiles.contains(file)) {
                    picFiles.remove(file);
                }
                if (allFiles != null && allFiles.contains(file)) {
                    allFiles.remove(file);
                }
                break;
            default:
        }
    }
    //获取选中的文件数组
    public ArrayList<LocalFile> getSelectedFiles()
    {
        ArrayList<LocalFile> selectfile=new ArrayList<>();//用于返回选择后的文件数据
        ArrayList<LocalFile> nullData=new ArrayList<>();//用于获取未被筛选的文件数据

        // Copies the list for the current type and then keeps only the selected entries, in list
        // order; an unknown type gives an empty result.
        switch (fileType) {
            case "LOCAL_VIDEO":
                nullData.addAll(videoFiles);
                break;

            case "LOCAL_ALL":
                nullData.addAll(allFiles);
                break;

            case "LOCAL_PIC":
                nullData.addAll(picFiles);
                break;
            default:
        }

        for(int i=0;i< nullData.size();i++)
        {
            //从列表中获取文件
            LocalFile mediaFiles=nullData.get(i);

            //判断文件是否被选中
            if (mediaFiles.isSelected())
            {
                selectfile.add(mediaFiles);
            }

        }
        return selectfile;
    }

    /***
     * 刷新文件
     * */
    public void refreshFiles(String type) {
        // All three lists are pruned because allFiles is a separate list, and a file removed only
        // from videoFiles or picFiles would still be shown under LOCAL_ALL.
        if (adapter != null) {
            removeMissingFiles(videoFiles);
            removeMissingFiles(picFiles);
            removeMissingFiles(allFiles);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_localfile, container, false);

        recyclerView = view.findViewById(R.id.file_recycler_view);

        //创建并设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        //创建并设置适配器
        LocalFileAdapter adapter = new LocalFileAdapter(this);
        recyclerView.setAdapter(adapter);
        // Stored so that refreshFiles can call notifyDataSetChanged later.
        this.adapter = adapter;
        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // A null bundle leaves every field as it was.
        if (bundle != null) {
            fileType = bundle.getString("TYPE");
            switch (fileType) {
                case "LOCAL_VIDEO":
                    videoFiles = bundle.getParcelableArrayList("LOCAL_FILES_VIDEO");
                    break;
                case "LOCAL_ALL":
                // Under LOCAL_ALL both list keys must be present, because addAll is called on each
                // list that is read.
                videoFiles = bundle.getParcelableArrayList("LOCAL_FILES_VIDEO");
                    picFiles = bundle.getParcelableArrayList("LOCAL_FILES_PIC");

                    ArrayList<LocalFile> mediaFileList = new ArrayList<>();
                    mediaFileList.addAll(videoFiles);
                    mediaFileList.addAll(picFiles);
                    Collections.sort(mediaFileList, new Comparator<LocalFile>() {
                        @Override
                        public int compare(LocalFile o1, LocalFile o2) {
                            String name1 = o1.getFilename();
                            String name2 = o2.getFilename();
                            // String.compareTo sorts case-sensitively by code point, so "B.jpg"
                            // comes before "a.mp4".
                            return name1.compareTo(name2);
                        }
                    });
                    allFiles = mediaFileList;
                    break;
                case "LOCAL_PIC":
                    picFiles = bundle.getParcelableArrayList("LOCAL_FILES_PIC");
                    break;
                default:
            }
        }
    }
    /**
     * 适配器
     */
    private class LocalFileAdapter extends RecyclerView.Adapter<LocalFileViewHolder> {
        /**
         * Passed to Glide as the owner of each load, so image loads follow the fragment's
         * lifecycle.
         */
        Fragment fragment;

        LocalFileAdapter(Fragment fragment) {
            this.fragment = fragment;
        }

        //调整文件名换行
        private String wrapText(TextView view) {
            // Reads getWidth, which is only meaningful after layout, so it is called from a global
            // layout listener.
            String content = view.getText().toString();
            Paint paint = view.getPaint();

            float width = view.getWidth()-view.getPaddingLeft()-view.getPaddingRight();

            String[] paragraphs = content.replaceAll("\r", "").split("\n");
            StringBuilder builder = new StringBuilder();

            for (String pg : paragraphs) {
                // A paragraph that fits is added whole. Otherwise characters are added until their
                // summed width passes the limit, then a newline is inserted and the same character
                // is tried again on the new line (--i). Example: width 100 with 30 per character
                // turns "abcd" into "abc\nd".
                if (paint.measureText(pg) <= width) {
                    builder.append(pg);
                }
                else {
                    float lineWidth = 0;
                    for (int i=0; i!=pg.length(); ++i) {
                        char ch = pg.charAt(i);
                        lineWidth += paint.measureText(String.valueOf(ch));

                        if (lineWidth <= width) {
                            builder.append(ch);
                        }
                        else {
                            builder.append("\n");
                            --i;
                            lineWidth = 0;
                        }
                    }
                }
                builder.append("\n");
            }
            // Every paragraph got a trailing newline, and the last one is removed unless the text
            // ended with one. Since split drops trailing empty strings, "ab\n" becomes "ab" plus
            // the restored newline.
            if (! content.endsWith("\n")) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }

        private void bindByType(LocalFileViewHolder viewHolder, LocalFile item) {
            String type = item.getType();
            // The type is compared without regard to case; a type that matches neither constant
            // leaves the recycled holder showing its previous content.
            if ("LOCAL_VIDEO".equalsIgnoreCase(type))
                this.bindVideo(viewHolder, item);
            if ("LOCAL_PIC".equalsIgnoreCase(type))
                this.bindPic(viewHolder, item);
        }

        private boolean bindPic(LocalFileViewHolder viewHolder, LocalFile item) {
            // The play icon is hidden for pictures and shown for videos, so a recycled cell does
            // not keep the other state.
            viewHolder.playImg.setVisibility(View.GONE);
            File file = new File(item.getPath() + item.getFilename());
            Glide.with(fragment).load(file).into(viewHolder.pic);
            String tittle=item.getFilename();
            // The name is cut at the first dot, so "img.01.jpg" shows "img".
            viewHolder.name.setText(tittle.substring(0, tittle.indexOf(".")));
            // The listener removes itself on the first layout, so the text is wrapped once per bind.
            viewHolder.name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.name.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewHolder.name.setText(wrapText(viewHolder.name));
                }
            });

            return true;
        }
        //加载录像文件
        private boolean bindVideo(LocalFileViewHolder viewHolder, LocalFile item) {
            viewHolder.playImg.setVisibility(View.VISIBLE);
            //获取录像文件名，修改后缀后得到该录像的截图文件的文件名
            String tittle=item.getFilename();
            // The image shown is a file next to the video with the same base name, for example
            // "a.mp4" loads "a.ngp".
            String PictureName=tittle.split("\\.")[0]+".ngp";
            //获取录像截图文件的路径
            File file = new File(item.getPath() + PictureName);
            //将截图显示到图片控件
            Glide.with(fragment).load(file).into(viewHolder.pic);
            //设置录像文件的名字
            viewHolder.name.setText(tittle.substring(0, tittle.indexOf(".")));
            viewHolder.name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.name.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewHolder.name.setText(wrapText(viewHolder.name));
                }
            });

            return true;
        }

        @Override
        public void onBindViewHolder(LocalFileViewHolder viewHolder, int position) {
            LocalFile item = null;
            switch (fileType) {
                case "LOCAL_VIDEO":
                    item = videoFiles.get(position);
                    this.bindVideo(viewHolder, item);
                    break;
                case "LOCAL_PIC":
                    item = picFiles.get(position);
                    this.bindPic(viewHolder, item);
                    break;
                case "LOCAL_ALL":
                    item = allFiles.get(position);
                    this.bindByType(viewHolder, item);
                    break;
                default:
            }

            // Both click listeners capture this final copy; it is null when fileType matches no
            // case.
            final LocalFile item_final = item;
            // mode is read when the tap happens, not when the cell is bound, so a change made with
            // setMode takes effect on the next tap.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() { // 点击文件
                @Override
                public void onClick(View view) {
                    //判断是否是编辑模式
                    if (mode==1)
                    {
                        //判断是否被选中
                        if(item_final.isSelected())
                        {
                            //取消选中
                            viewHolder.ima_gou.setImageResource(R.mipmap.album_check);
                            item_final.setSelected(false);
                        }
                        else {
                            //开启选中
                            viewHolder.ima_gou.setImageResource(R.mipmap.album_ok);
                            item_final.setSelected(true);
                        }
                    }

                    if (LocalFileFragment.this.itemClickListener != null && mode==0) {
                        LocalFileFragment.this.itemClickListener.onItemClick(viewHolder, item_final);
                    }
                }
            });

            // The check mark starts from the item's selected flag on bind.
            viewHolder.ima_gou.setImageResource(item_final != null && item_final.isSelected() ? R.mipmap.album_ok : R.mipmap.album_check);
            // The check icon's state comes from the item's flag on every bind because holders are
            // recycled. Its own tap toggles the flag in the same way as tapping the whole cell.
            if(mode==1)
            {
                viewHolder.ima_gou.setVisibility(View.VISIBLE);
                viewHolder.ima_gou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断是否被选中
                        if(item_final.isSelected())
                        {
                            //取消选中
                            viewHolder.ima_gou.setImageResource(R.mipmap.album_check);
                            item_final.setSelected(false);
                        }
                        else {
                            //开启选中
                            viewHolder.ima_gou.setImageResource(R.mipmap.album_ok);
                            item_final.setSelected(true);
                        }
                    }
                });
            }
            else {
                viewHolder.ima_gou.setVisibility(View.GONE);
            }

        }

        @Override
        public LocalFileFragment.LocalFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_localfile_item, viewGroup, false);
            return new LocalFileViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // An unknown type gives 0, so the grid shows nothing.
            int num = 0;
            switch (fileType) {
                case "LOCAL_VIDEO":
                    num = videoFiles.size();
                    break;
                case "LOCAL_PIC":
                    num = picFiles.size();
                    break;
                case "LOCAL_ALL":
                    num = allFiles.size();
                    break;
                default:
            }
            return num;
        }
    }

    class LocalFileViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ItemImage)
        ImageView pic;
        @BindView(R.id.ItemText)
        TextView name;
        @BindView(R.id.ItemImage_play)
        ImageView playImg;
        @BindView(R.id.ima_gou)
        ImageView ima_gou;

        LocalFileViewHolder(View view) {
            super(view);
            // Fills the four fields through the generated
            // LocalFileFragment$LocalFileViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 设置模式
     */
    public void setMode(int mode) {
        // The check icon's visibility only follows the new mode after the adapter rebinds its
        // cells.
        this.mode = mode;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
