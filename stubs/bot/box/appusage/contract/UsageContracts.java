package bot.box.appusage.contract;

import java.util.List;

import bot.box.appusage.model.AppData;

/**
 * Stand-in for the app-usage library, which no registry here serves: the view that receives the
 * usage of all apps for a period.
 */
public interface UsageContracts {
    interface View {
        void showProgress();

        void hideProgress();

        void getUsageData(List<AppData> dataList, long begin, int duration);
    }
}
