// Stand-in for previewlibrary's IThumbViewInfo: one image handed to GPreviewBuilder.setData; the
// preview shows getUrl().
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
