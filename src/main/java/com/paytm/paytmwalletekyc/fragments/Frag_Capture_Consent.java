/*
 * Shows a button that starts the camera app so it writes a photo to a PNG in a folder under the
 * app's internal files directory, shared through a KycFileProvider content URI. When the camera
 * returns, onActivityResult decodes that same file at reduced size and passes the bitmap in the
 * arguments of a new Frag_Upload_Consent. That fragment then replaces the main container, and the
 * stepper views on MainActivity are updated. Both methods build the path from SD_CARD_TEMP_DIR and
 * title, so onActivityCreated must have set SD_CARD_TEMP_DIR before either of them runs.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.utility.KycFileProvider;

import java.io.File;

public class Frag_Capture_Consent extends Fragment {
    View frag_View;
    /**
     * Matched in onActivityResult to recognise the camera's reply; any other request code falls
     * through to the failure toast.
     */
    int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE=123;
    /**
     * Static, so shared by every instance, and joined straight after getFilesDir(), so it needs
     * both slashes, e.g. files dir + "/Paytm/" + "Temp.png".
     */
    private static String SD_CARD_TEMP_DIR;
    /**
     * With an empty title the file is always "Temp.png", so each capture overwrites the previous
     * one.
     */
    private static String title="";
    Button btn_Capture_Consent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frag_View=inflater.inflate(R.layout.fragment_capture_consent,container,false);
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, before the click listener can fire, so the click handler and onActivityResult
        // both see the folder name.
        SD_CARD_TEMP_DIR = "/Paytm/";
        btn_Capture_Consent=(Button)frag_View.findViewById(R.id.btn_Capture_Consent);
        btn_Capture_Consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The folder must exist before the camera app writes to the file behind the
                    // URI.
                    createDirIfNotExists(SD_CARD_TEMP_DIR);
                    File file = new File(getActivity().getFilesDir() + SD_CARD_TEMP_DIR, title+"Temp"+".png");
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The provider's content URI lets the camera app write into app-private
                    // storage, and the flags grant it read and write access to that URI.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, KycFileProvider.getUriForFile(getActivity(), file));
                    captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(captureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void createDirIfNotExists(String path) {
        // The path is resolved relative to the files directory, and the mkdirs result is only
        // logged, so a failed creation goes unnoticed here.
        File file = new File(getActivity().getFilesDir(), path);
        if (!file.exists()) {
            boolean success = file.mkdirs();
            Log.e("file created", "created" + success);


        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 decodes at one eighth of the width and height, e.g. 4000x3000
                // becomes 500x375, which keeps the bitmap placed in the Bundle small.
                options.inSampleSize = 8;
                final Bitmap bm = BitmapFactory.decodeFile(getActivity().getFilesDir() + SD_CARD_TEMP_DIR + title+"Temp"+".png", options);
                options.inSampleSize = 2;
                try{
                    Bitmap dataBitmap = BitmapFactory.decodeFile(getActivity().getFilesDir() + SD_CARD_TEMP_DIR + title+"Temp"+".png", options);
                    Bundle bundle = new Bundle();
                    // The receiving fragment gets only this bitmap, under the key "EXTRA_BITMAP".
                    bundle.putParcelable("EXTRA_BITMAP", bm);
                    Fragment fr = new Frag_Upload_Consent();
                    fr.setArguments(bundle);
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter,R.anim.exit);
                    // Replaces whatever sits in fragment_mainfragment, and no back stack entry is
                    // added, so Back does not return to this screen.
                    fragmentTransaction.replace(R.id.fragment_mainfragment, fr);
                    fragmentTransaction.commit();
                    // Casts the host to MainActivity; if it is another activity, the
                    // ClassCastException is caught below and shown as a toast.
                    updateStepperUIFlow();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Cancelled or failed capture.
                Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Image not captured", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sets the check icon on img1 to img3 and colours View_1 to View_3, greys the first three step
     * labels, highlights the upload-consent label, and gives img4 the round icon.
     */
    public void updateStepperUIFlow()
    {
        ((MainActivity)getActivity()).img1.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#CACACA"));
        ((MainActivity)getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#CACACA"));
        ((MainActivity)getActivity()).tvAddDetails.setTextColor(Color.parseColor("#CACACA"));
        ((MainActivity)getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#1AC208"));

        ((MainActivity)getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));

        ((MainActivity)getActivity()).img2.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));

        ((MainActivity)getActivity()).img3.setImageResource(R.drawable.green_right_icon);
        ((MainActivity)getActivity()).View_3.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity)getActivity()).img4.setImageResource(R.drawable.round_green);
    }
}
