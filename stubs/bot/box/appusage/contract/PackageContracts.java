package bot.box.appusage.contract;

/**
 * Stand-in for the app-usage library, which no registry here serves: the view that receives the
 * usage of one package for a period.
 */
public interface PackageContracts {
    interface View {
        void getUsageForPackage(String packageName, long usageTime, int duration);
    }
}
