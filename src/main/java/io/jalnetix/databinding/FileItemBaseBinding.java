/*
 * Declares the abstract binding for a file list item. It holds ten final view references, covering
 * icon, name, size, status, description, date, content layout and a loading indicator, plus the
 * FileInfo variable. A concrete subclass resolves each view from the layout and supplies it
 * through the constructor; no binding logic lives here.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.file.FileInfo;

public abstract class FileItemBaseBinding extends BaseViewDataBinding {
    // views
    public final android.widget.ImageView fileIcon;
    public final android.widget.TextView fileNameText;
    public final android.widget.TextView fileSizeText;
    public final android.widget.ImageView statusIcon;
    public final android.widget.ProgressBar statusProgress;
    public final android.widget.TextView statusText;
    public final android.widget.TextView fileDescText;
    public final android.widget.TextView fileDateText;
    public final android.widget.RelativeLayout contentLayout;
    public final me.zhanghai.android.materialprogressbar.MaterialProgressBar loadingView;
    // variables
    protected FileInfo mFileInfo;

    /**
     * Parameter order matters because several parameters share a type (five TextViews, two
     * ImageViews), so a caller that swaps them still compiles.
     */
    protected FileItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView fileIcon
        , android.widget.TextView fileNameText
        , android.widget.TextView fileSizeText
        , android.widget.ImageView statusIcon
        , android.widget.ProgressBar statusProgress
        , android.widget.TextView statusText
        , android.widget.TextView fileDescText
        , android.widget.TextView fileDateText
        , android.widget.RelativeLayout contentLayout
        , me.zhanghai.android.materialprogressbar.MaterialProgressBar loadingView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fileIcon = fileIcon;
        this.fileNameText = fileNameText;
        this.fileSizeText = fileSizeText;
        this.statusIcon = statusIcon;
        this.statusProgress = statusProgress;
        this.statusText = statusText;
        this.fileDescText = fileDescText;
        this.fileDateText = fileDateText;
        this.contentLayout = contentLayout;
        this.loadingView = loadingView;
    }
}
