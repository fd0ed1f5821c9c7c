package com.google.android.apps.mytracks.lib;

public final class R {
  private R() {
  }

  public static final class drawable {

    public static final int ic_launcher_my_tracks = 2131230998;
    
    private drawable() {
    }
  }

  public static final class string {

    public static final int activity_recognition_type_key = 2131820587;

    public static final int allow_access_key = 2131820656;

    public static final int ant_bike_cadence_sensor_id_key = 2131820657;

    public static final int ant_combined_bike_sensor_id_key = 2131820658;

    public static final int ant_heart_rate_monitor_id_key = 2131820659;

    public static final int ant_speed_distance_monitor_id_key = 2131820660;

    public static final int auto_resume_track_current_retry_key = 2131820665;

    public static final int auto_resume_track_timeout_key = 2131820666;

    public static final int bluetooth_sensor_key = 2131820670;

    public static final int broadcast_notifications_permission = 2131820672;

    public static final int chart_show_cadence_key = 2131820678;

    public static final int chart_show_elevation_key = 2131820679;

    public static final int chart_show_heart_rate_key = 2131820680;

    public static final int chart_show_power_key = 2131820681;

    public static final int chart_show_speed_key = 2131820682;

    public static final int chart_x_axis_key = 2131820683;

    public static final int competition_frequency_key = 2131820780;

    public static final int default_activity_key = 2131820788;

    public static final int display_covereddistance = 2131820826;

    public static final int display_elapsedtime = 2131820827;

    public static final int drive_deleted_list_key = 2131820830;

    public static final int drive_edited_list_key = 2131820831;

    public static final int drive_largest_change_id_key = 2131820832;

    public static final int drive_sync_key = 2131820833;

    public static final int export_external_storage_format_key = 2131820840;

    public static final int export_google_fusion_tables_public_key = 2131820841;

    public static final int export_google_maps_public_key = 2131820842;

    public static final int export_type_key = 2131820843;

    public static final int google_account_key = 2131820969;

    public static final int lib_name = 2131820997;

    public static final int map_type_key = 2131820998;

    public static final int max_recording_distance_key = 2131821006;

    public static final int min_recording_interval_key = 2131821007;

    public static final int mytracks_service_class = 2131821025;

    public static final int mytracks_service_package = 2131821026;

    public static final int photo_size_key = 2131821039;

    public static final int read_track_data_permission = 2131821061;

    public static final int recording_distance_interval_key = 2131821063;

    public static final int recording_gps_accuracy_key = 2131821064;

    public static final int recording_track_id_key = 2131821065;

    public static final int recording_track_paused_key = 2131821066;

    public static final int selected_pet_id = 2131821075;

    public static final int selected_pet_img = 2131821076;

    public static final int selected_pet_name = 2131821077;

    public static final int sensor_type_key = 2131821078;

    public static final int settings_advanced_key = 2131821080;

    public static final int settings_chart_key = 2131821081;

    public static final int settings_map_key = 2131821082;

    public static final int settings_map_medium_display_key = 2131821083;

    public static final int settings_map_percentage_display_key = 2131821084;

    public static final int settings_map_slow_display_key = 2131821085;

    public static final int settings_recording_key = 2131821088;

    public static final int settings_reset_key = 2131821093;

    public static final int settings_sensor_ant_key = 2131821094;

    public static final int settings_sensor_ant_reset_bike_cadence_sensor_key = 2131821095;

    public static final int settings_sensor_ant_reset_combined_bike_sensor_key = 2131821096;

    public static final int settings_sensor_ant_reset_heart_rate_monitor_key = 2131821097;

    public static final int settings_sensor_ant_reset_speed_distance_monitor_key = 2131821098;

    public static final int settings_sensor_bluetooth_key = 2131821099;

    public static final int settings_sensor_bluetooth_pairing_key = 2131821100;

    public static final int settings_sensor_key = 2131821101;

    public static final int settings_sensor_root_key = 2131821102;

    public static final int settings_stats_key = 2131821103;

    public static final int share_track_account_key = 2131821107;

    public static final int share_track_invite_key = 2131821108;

    public static final int share_track_public_key = 2131821109;

    public static final int split_frequency_key = 2131821115;

    public static final int stats_rate_key = 2131821116;

    public static final int stats_show_coordinate_key = 2131821119;

    public static final int stats_show_grade_elevation_key = 2131821120;

    public static final int stats_units_key = 2131821122;

    public static final int track_color_mode_key = 2131821185;

    public static final int track_color_mode_medium_key = 2131821186;

    public static final int track_color_mode_percentage_key = 2131821187;

    public static final int track_color_mode_slow_key = 2131821188;

    public static final int track_id_broadcast_extra = 2131821189;

    public static final int track_name_key = 2131821193;

    public static final int track_paused_broadcast_action = 2131821194;

    public static final int track_resumed_broadcast_action = 2131821196;

    public static final int track_started_broadcast_action = 2131821197;

    public static final int track_stopped_broadcast_action = 2131821198;

    public static final int track_update_broadcast_action = 2131821199;

    public static final int track_widget_item1 = 2131821200;

    public static final int track_widget_item2 = 2131821201;

    public static final int track_widget_item3 = 2131821202;

    public static final int track_widget_item4 = 2131821203;

    public static final int voice_frequency_key = 2131821260;

    public static final int weight_key = 2131821309;

    public static final int write_track_data_permission = 2131821311;

    private string() {
    }
  }
}
