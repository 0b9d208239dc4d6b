/*
 * Renders the stored url as a QR code bitmap with ZXing and shows it in a full-screen dialog with
 * a transparent background and no title bar. onCreateDialog builds the window first. onCreateView
 * then inflates the layout, draws the code into its image view and wires the close button.
 */
package com.talvazo.applite.android.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.talvazo.applite.android.R;

/**
 * Shows url as a QR code; setUrl must be called before the view is created, and a recreated
 * dialog reads it back from its arguments.
 */
public class QrCodeDialogFragment extends DialogFragment {
    private String url;

    public QrCodeDialogFragment() {
        super();
    }

    public void setUrl(String url) {
        this.url = url;
        // Kept in the arguments too, which the framework keeps when it recreates the dialog.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_dialog_qrcode, container, false);

        getDialog().setTitle(R.string.frg_qrcode_title);

        ImageView qrCodeImage = rootView.findViewById(R.id.img_f_qrcode);

        try {
            // The url is always read back from the arguments, so the value given to setUrl
            // survives recreation. Any failure here, including absent arguments or an encoding
            // error, is logged and leaves the image empty.
            this.url = getArguments().getString("url");
            Bitmap bitmap = createQrBitmap(this.url);
            qrCodeImage.setImageBitmap(bitmap);
        } catch(Exception e) {
            e.printStackTrace();
        }

        ImageButton closeButton = rootView.findViewById(R.id.btn_frg_close);
        closeButton.setOnClickListener(new QrCloseListener(this));

        return rootView;
    }

    private Bitmap createQrBitmap(String content) throws WriterException {
        BitMatrix byteMatrix;
        int rgbBlack = Color.BLACK;
        int rgbWhite = Color.WHITE;
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bmp;
        try {
            // 400 by 400 is the requested size, and the writer may return a matrix of other
            // dimensions, so width and height are read back from it below.
            byteMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 400, 400, null);
        } catch(IllegalArgumentException e) {
            // When the writer rejects the contents it throws IllegalArgumentException; no bitmap
            // is made then and null is returned.
            return null;
        }
        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();

        // Row-major pixel array: the module at column x, row y goes to index y * width + x, black
        // when set and white otherwise. Example: in a 400-wide matrix, (3, 2) lands at index 803.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = byteMatrix.get(x, y) ?
                        rgbBlack : rgbWhite;
            }
        }
        bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout main = new RelativeLayout(getActivity());
        // FILL_PARENT on the root and the window makes the dialog cover the screen, and the
        // transparent background leaves only the inflated layout visible.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        main.setLayoutParams(params);
        Dialog dialog = new Dialog(getActivity());
        // Must be requested before setContentView, which Dialog requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(main);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        return dialog;
    }
}
