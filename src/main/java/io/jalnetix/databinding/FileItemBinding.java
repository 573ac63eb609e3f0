/*
 * Binds a FileInfo to a file list row. The constructor maps the row's eleven views into an array,
 * passes ten of them to the base class, keeps the root LinearLayout privately, then marks the
 * binding fully dirty. setFileInfo stores the file, sets a dirty bit and asks for a rebind.
 * executeBindings later reads the file's name and size and hands the views to FileBucket and
 * FileViewUtils to fill icon, name, size, time and owner text.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.contacts.helper.FileViewUtils;
import io.jalnetix.sdk.dao.file.FileInfo;

public class FileItemBinding extends FileItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Indices 6 to 10 are views with ids that no expression binds. Slots 0 to 5 come from
        // tagged views used by executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fileContentRL, 6);
        sViewsWithIds.put(R.id.communityFileStatusIv, 7);
        sViewsWithIds.put(R.id.communityFileStatusTv, 8);
        sViewsWithIds.put(R.id.communityFileStatusRpb, 9);
        sViewsWithIds.put(R.id.loadingView, 10);
    }

    // views
    private final android.widget.LinearLayout rootLayout;

    public FileItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[10]
            );
        // Clearing the tags removes the layout's binding markers, so the views' tags are free for
        // other use.
        this.fileIcon.setTag(null);
        this.fileNameText.setTag(null);
        this.fileSizeText.setTag(null);
        this.fileDescText.setTag(null);
        this.fileDateText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit; on its own it passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 56 is the fileInfo variable id. Unknown ids leave the binding untouched and return
            // false.
            if (56 == variableId) {
                setFileInfo((FileInfo) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setFileInfo(FileInfo FileInfo) {
        super.mFileInfo = FileInfo;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags, so a bit set during a pass is not lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field fileInfo
        FileInfo fileInfo = mFileInfo;
        // field fileInfo.fileName
        String fileInfoFileName = null;
        // field fileInfo.fileSize
        int fileInfoFileSize = 0;
        // field FileBucket.formatSize(fileInfo.fileSize)
        String fileInfoFileSizeFileBucketformatSize = null;
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null fileInfo the name stays null and the size stays 0. formatSize still
                // runs on 0, and the two text views get its result and null.
                if (fileInfo != null) {
                    // read fileInfo.fileName
                    fileInfoFileName = fileInfo.getFileName();
                    // read fileInfo.fileSize
                    fileInfoFileSize = fileInfo.getFileSize();
                }
                // read FileBucket.formatSize(fileInfo.fileSize)
                fileInfoFileSizeFileBucketformatSize = FileBucket.formatSize(fileInfoFileSize);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon, time and owner helpers receive the FileInfo as is, null included, rather
            // than a derived field.
            FileViewUtils.bindFileIcon(this.fileIcon, fileInfo, getRoot().getContext());
            TextViewBindingAdapter.setText(this.fileNameText, fileInfoFileName);
            TextViewBindingAdapter.setText(this.fileSizeText, fileInfoFileSizeFileBucketformatSize);
            FileViewUtils.bindFileTime(this.fileDescText, fileInfo);
            FileViewUtils.bindFileOwner(this.fileDateText, fileInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
