/*
 * Lets the signed-in user pick a picture, shows it, and saves it to the account server. pick
 * checks the read permission: with it granted the host opens the gallery, otherwise the host is
 * asked for it. The host is expected to pass the chosen item back through setPicture, which reads
 * every byte into data and shows the picture. onClick sends data, Base64-encoded, in a profile
 * request (code 10) with the current account's nick and password.
 */
package chat.argentina.account;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import accountui.AccountCallbacks;
import chat.argentina.R;
import files.FileItem;
import model.UserAccount;

/** EDIT_FRAGMENT: the profile picture, picked in the gallery; saving it makes a "new" account "usuario". */
public class EditFragment extends Fragment implements View.OnClickListener {
    private ImageView picture;
    /**
     * Starts as an empty array rather than null, so onClick can encode it even before any picture
     * is picked.
     */
    private byte[] data = new byte[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_edit, container, false);
        picture = view.findViewById(R.id.account_picture);
        view.findViewById(R.id.account_pick).setOnClickListener(v -> pick());
        ((AccountCallbacks) requireActivity()).setPage(R.string.account_edit, R.string.account_save);
        return view;
    }

    /** Opens the gallery once the read permission is granted (AccountActivity gets the answer). */
    private void pick() {
        // Android 13 (TIRAMISU) and later read images with READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (AccountActivity.hasPermissions(requireContext(), permission)) {
            ((AccountCallbacks) requireActivity()).openGallery();
        } else {
            // The gallery does not open from this branch; the answer to request code 1 reaches the
            // activity's permission callback.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{permission}, 1);
        }
    }

    /** Reads and shows the picked picture. */
    public void setPicture(FileItem item) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream whether reading succeeds or fails; a file that
        // cannot be opened throws an IOException into the catch below.
        try (InputStream in = requireContext().getContentResolver().openInputStream(item.uri)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning bytes (-1 at end of stream).
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ((AccountCallbacks) requireActivity()).showError(R.string.gallery_error);
            return;
        }
        // data is replaced only after a full read, so a failed read leaves the previous picture
        // and bytes in place.
        data = out.toByteArray();
        // decodeByteArray returns null for bytes it cannot decode, and the view is then left
        // without an image.
        picture.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    @Override
    public void onClick(View view) {
        AccountCallbacks screen = (AccountCallbacks) requireActivity();
        UserAccount account = screen.getAccount();
        // Refusal shows the wrong-password message; NO_WRAP keeps the Base64 text on one line so
        // it goes as a single form value.
        screen.send(new AccountRequest(10), account.nick, account.password, R.string.login_wrong_password,
                "picture", Base64.encodeToString(data, Base64.NO_WRAP));
    }
}
