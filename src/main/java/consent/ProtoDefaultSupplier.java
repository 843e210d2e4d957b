/*
 * Supplies default values chosen by a fixed integer index, and reads a value out of an extension
 * registry. Each shared instance holds one index, and getDefault switches on it to return the
 * result of a static call. Some results are cast to int, so they come back boxed as Integer, while
 * others return whatever type the call yields. apply ignores the index entirely and returns the
 * registry's value field.
 */
package consent;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpf;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzpu;
import com.google.android.gms.internal.measurement.zzqj;
import com.google.android.gms.internal.measurement.zzqm;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzqs;
import com.google.android.gms.internal.measurement.zzrb;

import functions.ProtoSupplier;
import registry.ProtoExtensionRegistry;

import java.util.List;

public final class ProtoDefaultSupplier implements ProtoDefaults, ProtoSupplier {

  /**
   * There are shared instances for indexes 0 to 23, and FIELD_SET_n holds index n, so callers can
   * reuse these instead of constructing new ones through the public constructor.
   */
  public static final ProtoDefaultSupplier FIELD_SET_0 = new ProtoDefaultSupplier(0);
  public static final ProtoDefaultSupplier FIELD_SET_1 = new ProtoDefaultSupplier(1);
  public static final ProtoDefaultSupplier FIELD_SET_2 = new ProtoDefaultSupplier(2);
  public static final ProtoDefaultSupplier FIELD_SET_3 = new ProtoDefaultSupplier(3);
  public static final ProtoDefaultSupplier FIELD_SET_4 = new ProtoDefaultSupplier(4);
  public static final ProtoDefaultSupplier FIELD_SET_5 = new ProtoDefaultSupplier(5);
  public static final ProtoDefaultSupplier FIELD_SET_6 = new ProtoDefaultSupplier(6);
  public static final ProtoDefaultSupplier FIELD_SET_7 = new ProtoDefaultSupplier(7);
  public static final ProtoDefaultSupplier FIELD_SET_8 = new ProtoDefaultSupplier(8);
  public static final ProtoDefaultSupplier FIELD_SET_9 = new ProtoDefaultSupplier(9);
  public static final ProtoDefaultSupplier FIELD_SET_10 = new ProtoDefaultSupplier(10);
  public static final ProtoDefaultSupplier FIELD_SET_11 = new ProtoDefaultSupplier(11);
  public static final ProtoDefaultSupplier FIELD_SET_12 = new ProtoDefaultSupplier(12);
  public static final ProtoDefaultSupplier FIELD_SET_13 = new ProtoDefaultSupplier(13);
  public static final ProtoDefaultSupplier FIELD_SET_14 = new ProtoDefaultSupplier(14);
  public static final ProtoDefaultSupplier FIELD_SET_15 = new ProtoDefaultSupplier(15);
  public static final ProtoDefaultSupplier FIELD_SET_16 = new ProtoDefaultSupplier(16);
  public static final ProtoDefaultSupplier FIELD_SET_17 = new ProtoDefaultSupplier(17);
  public static final ProtoDefaultSupplier FIELD_SET_18 = new ProtoDefaultSupplier(18);
  public static final ProtoDefaultSupplier FIELD_SET_19 = new ProtoDefaultSupplier(19);
  public static final ProtoDefaultSupplier FIELD_SET_20 = new ProtoDefaultSupplier(20);
  public static final ProtoDefaultSupplier FIELD_SET_21 = new ProtoDefaultSupplier(21);
  public static final ProtoDefaultSupplier FIELD_SET_22 = new ProtoDefaultSupplier(22);
  public static final ProtoDefaultSupplier FIELD_SET_23 = new ProtoDefaultSupplier(23);
  /**
   * Fixed at construction and never range-checked, so any index outside 0 to 22 falls through to
   * the default branch of getDefault.
   */
  public final int index;

  public ProtoDefaultSupplier(int index) {
    this.index = index;
  }

  @Override
  public Object getDefault() {
    // Reading the flag list makes sure its class is initialized first.
    List flags = FlagRegistry.flags;
    // For example, FIELD_SET_5 takes case 5, casts the result of zzpc.zzs() to int and returns it
    // autoboxed as an Integer, while FIELD_SET_3 returns zzqm.zzf() with no conversion.
    switch (index) {
      case 0: return zzpc.zzat();
      case 1: return zzpc.zzm();
      case 2: return zzpc.zzG();
      case 3: return zzqm.zzf();
      case 4: return zzqm.zzb();
      case 5: return (int) zzpc.zzs();
      case 6: return (int) zzpc.zzd();
      case 7: return (int) zzpc.zzaj();
      case 8: return zzpc.zzac();
      case 9: return zzpc.zzj();
      case 10: return zzpc.zzk();
      case 11: return zzpc.zzZ();
      case 12: return (int) zzpc.zzw();
      case 13: return zzpc.zzC();
      case 14: return zzpu.zzb();
      case 15: return zzqj.zza();
      case 16: return (int) zzpf.zza();
      case 17: return zzrb.zzb();
      case 18: return (int) zzpc.zzam();
      case 19: return zzqp.zzh();
      case 20: return zzpl.zzb();
      case 21: return zzqp.zze();
      case 22: return zzpc.zza();
      // Reached by index 23 and by any other index not listed above, including negative ones; new
      // Boolean gives a fresh object on each call rather than a cached one.
      default: return new Boolean(zzqs.zza());
    }
  }

  /**
   * Every instance returns the same registry field, whatever its index.
   */
  @Override
  public Object apply(ProtoExtensionRegistry extensionRegistry) {
    return extensionRegistry.value;
  }
}
