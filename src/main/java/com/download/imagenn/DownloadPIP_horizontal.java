package com.download.imagenn;

import cross.christmas.photo.frame.Backgroungchange_Main_horizontal;

/**
 * The landscape editor's download grid: DownloadPIP_vertical's grid, whose confirmed download
 * opens Backgroungchange_Main_horizontal.
 */
public class DownloadPIP_horizontal extends DownloadPIP_vertical {

    public DownloadPIP_horizontal() {
        editorClass = Backgroungchange_Main_horizontal.class;
    }
}
