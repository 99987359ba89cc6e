/*
 * Builds the usage-estimate entries, each keyed by a subtype code from 1 to 24 that selects its
 * label and icon. createList assembles the offered list and drops entries that the device's
 * telephony or network checks rule out. The constructor resolves the label at once through
 * getLabel. Only the current-usage label depends on a BatteryStatus; every other label and every
 * icon depends only on the subtype.
 */
package ch.garmevio.battery.core.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ch.garmevio.common.device.AndroidUtils;
import ch.garmevio.common.device.BatteryStatus;

import che.smalltech.battery.free.R;

import java.util.ArrayList;
import java.util.List;

public class InfoUnitEstimation extends InfoUnit
{
	/**
	 * Subtype codes are stored in the inherited type field and written to parcels, so changing a
	 * value changes what a parceled entry restores as. The numbers follow no grouping:
	 * CHARGETIME_AC is 9 but CHARGETIME_USB is 20.
	 */
	public static final int TYPE_ESTIMATION_STANDBY = 1;

	public static final int TYPE_ESTIMATION_MUSIC = 2;

	public static final int TYPE_ESTIMATION_VIDEO = 3;

	public static final int TYPE_ESTIMATION_INTERNET = 4;

	public static final int TYPE_ESTIMATION_INTERNET_MOBILE = 5;

	public static final int TYPE_ESTIMATION_TALKTIME_2G = 6;

	public static final int TYPE_ESTIMATION_TALKTIME_3G = 7;

	public static final int TYPE_ESTIMATION_TALKTIME_4G = 8;

	public static final int TYPE_ESTIMATION_CHARGETIME_AC = 9;

	public static final int TYPE_ESTIMATION_GAMES_2D = 10;

	public static final int TYPE_ESTIMATION_GAMES_3D = 11;

	public static final int TYPE_ESTIMATION_READING = 12;

	public static final int TYPE_ESTIMATION_GPSNAV = 13;

	public static final int TYPE_ESTIMATION_VIDEOCALL = 14;

	public static final int TYPE_ESTIMATION_TAKEPHOTOS = 15;

	public static final int TYPE_ESTIMATION_RECORDVIDEO = 16;

	public static final int TYPE_ESTIMATION_LED_TORCH = 17;

	public static final int TYPE_ESTIMATION_VOIP_WIFI = 18;

	public static final int TYPE_ESTIMATION_VOIP_MOBILE = 19;

	public static final int TYPE_ESTIMATION_CHARGETIME_USB = 20;

	public static final int TYPE_ESTIMATION_INTERNET_RADIO = 21;

	public static final int TYPE_ESTIMATION_INTERNET_RADIO_MOBILE = 22;

	public static final int TYPE_ESTIMATION_RECORD_VOICE = 23;

	/**
	 * This is the highest code, 24, and the only subtype whose label reads a BatteryStatus.
	 */
	public static final int TYPE_ESTIMATION_CURRENT_USAGE = 24;

	/**
	 * bs may be null; it affects only the label of TYPE_ESTIMATION_CURRENT_USAGE and is not
	 * stored.
	 */
	public InfoUnitEstimation(int type, Context context, BatteryStatus bs)
	{
		this.type = type;
		// The label is computed once here, so a later change in battery state does not update it.
		this.label = getLabel(type, context, bs);
	}

	@Override
	public int getType()
	{
		// All 24 subtypes share this kind code; InfoUnitFactory turns it back into this class
		// using the parceled subtype.
		return InfoUnitFactory.TYPE_ESTIMATION;
	}

	@Override
	public Bitmap getIcon(Context context)
	{
		Bitmap bitmap = null;

		// Fetched once and reused by every branch below.
		Resources res = context.getResources();

		// Several subtypes share a drawable: both internet entries, both game entries, reading and
		// GPS navigation, the three talk-time entries, both VoIP entries, both radio entries, and
		// video call with photos and video recording. A new bitmap is decoded per call, and an
		// unknown code returns null.
		switch (this.type)
		{
		case TYPE_ESTIMATION_MUSIC:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_music);
			break;
		case TYPE_ESTIMATION_STANDBY:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_standby);
			break;
		case TYPE_ESTIMATION_VIDEO:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_video);
			break;
		case TYPE_ESTIMATION_INTERNET:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_internet);
			break;
		case TYPE_ESTIMATION_INTERNET_MOBILE:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_internet);
			break;
		case TYPE_ESTIMATION_GAMES_2D:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_games);
			break;
		case TYPE_ESTIMATION_GAMES_3D:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_games);
			break;
		case TYPE_ESTIMATION_READING:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_read_gps);
			break;
		case TYPE_ESTIMATION_GPSNAV:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_read_gps);
			break;
		case TYPE_ESTIMATION_VIDEOCALL:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_video);
			break;
		case TYPE_ESTIMATION_TAKEPHOTOS:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_video);
			break;
		case TYPE_ESTIMATION_RECORDVIDEO:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_video);
			break;
		case TYPE_ESTIMATION_LED_TORCH:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_flashlight);
			break;
		case TYPE_ESTIMATION_CHARGETIME_USB:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_charge_usb);
			break;
		case TYPE_ESTIMATION_CHARGETIME_AC:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_charge_ac);
			break;
		case TYPE_ESTIMATION_TALKTIME_3G:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_talk);
			break;
		case TYPE_ESTIMATION_TALKTIME_2G:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_talk);
			break;
		case TYPE_ESTIMATION_TALKTIME_4G:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_talk);
			break;
		case TYPE_ESTIMATION_VOIP_WIFI:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_voip);
			break;
		case TYPE_ESTIMATION_VOIP_MOBILE:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_voip);
			break;
		case TYPE_ESTIMATION_INTERNET_RADIO:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_radio);
			break;
		case TYPE_ESTIMATION_INTERNET_RADIO_MOBILE:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_radio);
			break;
		case TYPE_ESTIMATION_RECORD_VOICE:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_record_voice);
			break;
		case TYPE_ESTIMATION_CURRENT_USAGE:
			bitmap = BitmapFactory.decodeResource(res, R.drawable.mode_white_current_usage);
			break;
		}
		return bitmap;
	}

	/**
	 * ///////////////////////////////////////////////// STATIC METHODS /////////////////////////////////////////////////
	 */
	public static List createList(Context c)
	{
		// Both device checks are read once, so the three network-gated entries below are added or
		// dropped together.
		boolean hasTelephony = AndroidUtils.hasTelephony();
		boolean hasNetwork = AndroidUtils.isNetworkAvailable();
		// Eighteen entries are always added. Network adds three mobile variants and telephony adds
		// three talk-time entries, so the list holds 18 to 24 items; for example, a device with
		// network but no telephony gets 21.
		List infos = new ArrayList();
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_INTERNET, c, null));
		// Mobile browsing directly follows WiFi browsing, and the VoIP and radio mobile entries
		// further down likewise follow their WiFi counterparts.
		if (hasNetwork)
		{
			infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_INTERNET_MOBILE, c, null));
		}
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_MUSIC, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_VIDEO, c, null));
		// The three talk-time entries need telephony and are added as one block.
		if (hasTelephony)
		{
			infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_TALKTIME_2G, c, null));
			infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_TALKTIME_3G, c, null));
			infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_TALKTIME_4G, c, null));
		}
		// Passing null here gives the generic current-usage label rather than the drain or charge
		// wording.
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_CURRENT_USAGE, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_STANDBY, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_CHARGETIME_AC, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_CHARGETIME_USB, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_GAMES_2D, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_GAMES_3D, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_READING, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_GPSNAV, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_LED_TORCH, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_VOIP_WIFI, c, null));
		if (hasNetwork)
		{
			infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_VOIP_MOBILE, c, null));
		}
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_VIDEOCALL, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_TAKEPHOTOS, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_RECORDVIDEO, c, null));
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_INTERNET_RADIO, c, null));
		if (hasNetwork)
		{
			infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_INTERNET_RADIO_MOBILE, c, null));
		}
		infos.add(new InfoUnitEstimation(TYPE_ESTIMATION_RECORD_VOICE, c, null));

		return infos;
	}

	/**
	 * Being public and static, it can label a subtype without building a unit; an unknown code
	 * returns the empty string. Several labels join a localized string to a fixed, untranslated
	 * suffix; for example, TYPE_ESTIMATION_CHARGETIME_USB gives the chargetime string followed by
	 * " USB".
	 */
	public static String getLabel(int type, Context context, BatteryStatus bs)
	{
		String label = "";
		switch (type)
		{
		case (TYPE_ESTIMATION_MUSIC):
			label = context.getString(R.string.music);
			break;
		case (TYPE_ESTIMATION_STANDBY):
			label = context.getString(R.string.standby);
			break;
		case (TYPE_ESTIMATION_VIDEO):
			label = context.getString(R.string.video);
			break;
		case (TYPE_ESTIMATION_INTERNET):
			// WiFi variants append a fixed suffix to the localized browsing or radio string.
			label = context.getString(R.string.browsing) + " WiFi";
			break;
		case (TYPE_ESTIMATION_INTERNET_RADIO):
			label = context.getString(R.string.online_radio) + " WiFi";
			break;
		case (TYPE_ESTIMATION_INTERNET_MOBILE):
			// Mobile variants add a space and the localized mobile string in place of the fixed "
			// WiFi" suffix.
			label = context.getString(R.string.browsing) + " " + context.getString(R.string.mobile);
			break;
		case (TYPE_ESTIMATION_INTERNET_RADIO_MOBILE):
			label = context.getString(R.string.online_radio) + " " + context.getString(R.string.mobile);
			break;
		case (TYPE_ESTIMATION_CHARGETIME_AC):
			label = context.getString(R.string.chargetime) + " AC";
			break;
		case (TYPE_ESTIMATION_CHARGETIME_USB):
			label = context.getString(R.string.chargetime) + " USB";
			break;
		case (TYPE_ESTIMATION_GAMES_2D):
			label = context.getString(R.string.games2d);
			break;
		case (TYPE_ESTIMATION_GAMES_3D):
			label = context.getString(R.string.games3d);
			break;
		case (TYPE_ESTIMATION_READING):
			label = context.getString(R.string.reading);
			break;
		case (TYPE_ESTIMATION_GPSNAV):
			label = context.getString(R.string.gpsnav);
			break;
		case (TYPE_ESTIMATION_VIDEOCALL):
			label = context.getString(R.string.videochat);
			break;
		case (TYPE_ESTIMATION_TAKEPHOTOS):
			label = context.getString(R.string.takephotos);
			break;
		case (TYPE_ESTIMATION_RECORDVIDEO):
			label = context.getString(R.string.videorecord);
			break;
		case (TYPE_ESTIMATION_RECORD_VOICE):
			label = context.getString(R.string.record_voice);
			break;
		case (TYPE_ESTIMATION_LED_TORCH):
			label = context.getString(R.string.led_flashlight);
			break;
		case (TYPE_ESTIMATION_TALKTIME_2G):
			// The talk-time entries differ only by the appended network generation suffix.
			label = context.getString(R.string.talktime) + " 2G";
			break;
		case (TYPE_ESTIMATION_TALKTIME_3G):
			label = context.getString(R.string.talktime) + " 3G";
			break;
		case (TYPE_ESTIMATION_TALKTIME_4G):
			label = context.getString(R.string.talktime) + " 4G";
			break;
		case (TYPE_ESTIMATION_VOIP_WIFI):
			// VoIP labels put a fixed prefix before the talk-time string, followed by the WiFi or
			// mobile suffix.
			label = "VoIP " + context.getString(R.string.talktime) + " WiFi";
			break;
		case (TYPE_ESTIMATION_VOIP_MOBILE):
			label = "VoIP " + context.getString(R.string.talktime) + " " + context.getString(R.string.mobile);
			break;
		case (TYPE_ESTIMATION_CURRENT_USAGE):
			// There are three outcomes: no BatteryStatus gives the neutral wording, a power source
			// of 0 gives the drain wording, and any other power source value gives the charge
			// wording.
			if (bs == null) {
				label = context.getString(R.string.current_usage);
			} else if (bs.getPowerSource() == 0) {
				label = context.getString(R.string.current_usage_drain);
			} else {
				label = context.getString(R.string.current_usage_charge);
			}
			break;
		}
		return label;
	}

}
